/*
 * Times named operations and keeps each outcome line in a 64-slot in-memory ring and in the system
 * log, but only while stored consent allows it. start pairs an elapsed-realtime start with a
 * snapshot of the shared identity. end, error and normal all pass through record, which reads
 * consent again on every call and drops a span whose identity has gone stale.
 */
package com.mt.round2;

import android.app.ActivityThread;
import android.app.Application;
import android.os.SystemClock;
import android.util.Log;
import java.io.File;
import java.io.IOException;

/** Operation spans and results of this device, kept only while its diagnostic consent allows. */
public final class Telemetry {
    private Telemetry() {}

    /** One timed operation, tied to the identity it started under. */
    public static final class Span {
        final String name;
        final long startedAt;
        final DiagnosticPolicy.Scope scope;

        Span(String name, long startedAt, DiagnosticPolicy.Scope scope) {
            this.name = name; this.startedAt = startedAt; this.scope = scope;
        }
    }

    private static final DiagnosticPolicy.Identity identity = new DiagnosticPolicy.Identity();
    private static final String[] recent = new String[64];
    private static int written;

    // The consent file sits in the app's no-backup directory.
    private static DiagnosticPolicy.ConsentStore store() {
        Application app = ActivityThread.currentApplication();
        if (app == null) return null;
        File directory = app.getNoBackupFilesDir();
        return directory == null ? null : new DiagnosticPolicy.ConsentStore(directory);
    }

    /**
     * A missing application or directory, and any read failure, come back as null, which every
     * caller treats as disabled.
     */
    private static DiagnosticPolicy.Consent consent() {
        try {
            DiagnosticPolicy.ConsentStore store = store();
            return store == null ? null : store.read();
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean locallyEnabled() {
        DiagnosticPolicy.Consent consent = consent();
        return consent != null && consent.localEnabled;
    }

    public static boolean setEnabled(boolean value) {
        try {
            DiagnosticPolicy.ConsentStore store = store();
            // True only when the consent that the store returns after the write has the requested
            // local flag; a missing store or an IOException gives false.
            return store != null && store.local(value).localEnabled == value;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean diagnosticsAllowed() {
        DiagnosticPolicy.Consent consent = consent();
        return consent != null && consent.allows(identity.snapshot().owner);
    }

    /** Spans started before a sign-in or sign-out are not recorded afterwards. */
    public static void identityChanged() {
        identity.invalidate();
    }

    public static Span start(String name) {
        return new Span(name, SystemClock.elapsedRealtime(), identity.snapshot());
    }

    public static void end(Span span) {
        if (span != null) record(span, "ok");
    }

    public static void error(Span span, Throwable thrown, String code) {
        if (span != null) record(span, DiagnosticPolicy.failure(thrown, code));
    }

    public static void normal(String name, String result) {
        // The span is recorded at once, so its duration is about 0 ms and it is checked against
        // the current identity.
        record(start(name), result);
    }

    private static void record(Span span, String result) {
        // && binds before ||, so a span is dropped when its scope is stale and has an owner, or
        // when consent forbids it; a span with a null owner survives an identity change.
        if (!identity.current(span.scope) && span.scope.owner != null || !diagnosticsAllowed()) return;
        String line = span.name + " " + result + " " + (SystemClock.elapsedRealtime() - span.startedAt) + "ms";
        synchronized (recent) {
            // Slots wrap modulo 64, so the 65th line (written 64) overwrites slot 0 and the oldest
            // line is lost.
            recent[written++ % recent.length] = line;
        }
        Log.i("JituTelemetry", line);
    }
}
