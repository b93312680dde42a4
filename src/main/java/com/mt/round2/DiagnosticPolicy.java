/*
 * Classifies failures and responses into fixed status strings, and tracks which owner and session
 * diagnostics belong to. Identity hands out Scope snapshots, and a later current() call tells
 * whether a snapshot still matches the live owner, session and epoch. ConsentStore keeps one
 * Consent record in a small binary file. Every read or change goes through update(), which holds
 * an in-process lock and a file lock, validates the stored record and writes a new record with a
 * higher revision only when a field changes. Consent.allows then combines the local and server
 * switches for a given owner.
 */
package com.mt.round2;

import java.util.Objects;

public final class DiagnosticPolicy {
    private DiagnosticPolicy() {}
    public static boolean queueOwned(Object text, String owner) {
        // Matches only when text is a String equal to a non-null owner; a null owner never
        // matches, even against a null text.
        return text instanceof String && owner != null && text.equals(owner);
    }
    /**
     * Walks the cause chain from the outermost exception inward. Cancellation returns at once, so
     * it outranks a timeout already seen at an outer link. A timeout outranks any config failure,
     * and a later, deeper config match overwrites an earlier one. Fallback is returned only when
     * nothing matched.
     */
    public static String failure(Throwable thrown, String fallback) {
        boolean timeout = false;
        String configFailure = null;
        int depth = 0;
        // Only the first eight links of the cause chain are inspected.
        for (Throwable cursor = thrown; cursor != null && depth < 8; cursor = cursor.getCause(), depth++) {
            if (cursor instanceof java.util.concurrent.CancellationException
                    || cursor instanceof InterruptedException) return "CANCELLED";
            String message = cursor.getMessage();
            String text = message == null ? "" : message.toLowerCase(java.util.Locale.ROOT);
            // Only an IOException whose whole message equals one of these phrases, ignoring case,
            // counts as a cancellation; a message that merely contains one does not.
            if (cursor instanceof java.io.IOException && ("canceled".equals(text) || "cancelled".equals(text)
                    || "account request cancelled".equals(text)
                    || "subscription import cancelled".equals(text)
                    || "account profile activation cancelled".equals(text)
                    || "diagnostic request cancelled".equals(text)))
                return "CANCELLED";
            // Because && binds tighter than ||, the message test applies only to the
            // InterruptedIOException case. SocketTimeoutException and TimeoutException set the
            // flag whatever their message.
            if (cursor instanceof java.net.SocketTimeoutException
                    || cursor instanceof java.util.concurrent.TimeoutException
                    || cursor instanceof java.io.InterruptedIOException
                    && ("timeout".equals(text) || text.contains("timed out"))) timeout = true;
            if (text.contains("unsupported encrypted config format"))
                configFailure = "CONFIG_FORMAT_UNSUPPORTED";
            else if (text.contains("decrypt config")) configFailure = "CONFIG_DECRYPT_FAILED";
            else if (text.contains("invalid configuration") || text.contains("parse config")
                    || text.contains("validate config")) configFailure = "CONFIG_VALIDATION_FAILED";
        }
        if (timeout) return "TIMEOUT";
        if (configFailure != null) return configFailure;
        return fallback;
    }
    public static String response(int code, String bridge, boolean rejected) {
        // A non-empty bridge status other than SUCCESS wins over the HTTP code. For example, code
        // 503 with a null bridge gives "HTTP_503".
        if (bridge != null && !bridge.isEmpty() && !"SUCCESS".equals(bridge)) return bridge;
        if (code >= 400) return "HTTP_" + code;
        return rejected ? "APP_REQUEST_FAILED" : "SUCCESS";
    }
    public static final class Identity {
        private String owner;
        private String session = java.util.UUID.randomUUID().toString();
        private long epoch;
        /**
         * Returns true only when a new non-null id replaces the owner. The session is then rotated
         * and the epoch raised, so every earlier Scope stops being current.
         */
        public synchronized boolean observe(String id) {
            if (id == null) return false;
            if (Objects.equals(owner, id)) return false;
            owner = id;
            session = java.util.UUID.randomUUID().toString();
            epoch++;
            return true;
        }
        /**
         * Rotates the session without changing the owner, which also makes every earlier Scope
         * stale.
         */
        public synchronized void invalidate() { session = java.util.UUID.randomUUID().toString(); epoch++; }
        public synchronized Scope snapshot() { return new Scope(owner, session, epoch); }
        public synchronized boolean current(Scope scope) {
            // A Scope taken before any owner was observed has a null owner and is never current.
            return scope != null && scope.owner != null && scope.epoch == epoch
                    && scope.owner.equals(owner) && scope.session.equals(session);
        }
    }
    public static final class Scope {
        public final String owner, session; public final long epoch;
        Scope(String owner, String session, long epoch) {
            this.owner = owner; this.session = session; this.epoch = epoch;
        }
    }
    public static final class ConsentStore {
        /**
         * Static so that all stores in this process queue on one monitor. A FileLock is held per
         * JVM, and a second overlapping lock on the same file from this process would fail instead
         * of waiting.
         */
        private static final Object inProcessLock = new Object();
        private static final int SCHEMA = 1245988658;
        private final java.io.File file;
        public ConsentStore(java.io.File directory) {
            file = new java.io.File(directory, "jitu-diagnostic-consent-v2.bin");
        }
        public Consent read() throws java.io.IOException {
            return update(null, null, null, -1);
        }
        public Consent local(boolean enabled) throws java.io.IOException {
            return update(enabled, null, null, -1);
        }
        /**
         * The revision argument makes the write conditional. A non-negative value must equal the
         * stored revision, otherwise update returns null and nothing changes.
         */
        public Consent server(boolean off, String owner, long revision)
                throws java.io.IOException {
            // Accept only an empty owner, "*" or a 64-character lowercase hex owner.
            if (owner == null || !owner.isEmpty() && !"*".equals(owner)
                    && !owner.matches("[a-f0-9]{64}"))
                throw new java.io.IOException("Invalid diagnostic policy scope");
            return update(null, off, owner, revision);
        }
        /**
         * Null arguments keep the stored field, and expected of -1 skips the revision check, which
         * is how read and local reuse this path.
         */
        private Consent update(Boolean local, Boolean server, String owner, long expected)
                throws java.io.IOException {
            synchronized (inProcessLock) {
                try (java.io.RandomAccessFile access = new java.io.RandomAccessFile(file, "rw");
                        java.nio.channels.FileLock ignored = access.getChannel().lock()) {
                    Consent current;
                    // An empty file is initialised to both switches off, no owner and revision 1,
                    // and that record is persisted before any change is applied.
                    if (access.length() == 0) {
                        current = new Consent(false, false, "", 1); write(access, current);
                    } else {
                        access.seek(0);
                        if (access.length() > 256 || access.readInt() != SCHEMA)
                            throw new java.io.IOException("Invalid diagnostic consent");
                        current = new Consent(access.readBoolean(), access.readBoolean(),
                                access.readUTF(), access.readLong());
                        // Rejecting Long.MAX_VALUE keeps revision + 1 from overflowing. Bytes left
                        // after the record also mark the file as invalid.
                        if (current.revision < 1 || current.revision == Long.MAX_VALUE
                                || access.getFilePointer() != access.length()
                                || !current.serverOwner.isEmpty() && !"*".equals(current.serverOwner)
                                        && !current.serverOwner.matches("[a-f0-9]{64}"))
                            throw new java.io.IOException("Invalid diagnostic consent");
                    }
                    if (expected >= 0 && expected != current.revision) return null;
                    boolean nextLocal = local == null ? current.localEnabled : local;
                    boolean nextServer = server == null ? current.serverOff : server;
                    String nextOwner = owner == null ? current.serverOwner : owner;
                    // When nothing changes, the stored record is returned without a write, so the
                    // revision does not advance.
                    if (nextLocal == current.localEnabled && nextServer == current.serverOff
                            && nextOwner.equals(current.serverOwner)) return current;
                    Consent updated = new Consent(nextLocal, nextServer, nextOwner,
                            current.revision + 1);
                    write(access, updated);
                    return updated;
                }
            }
        }
        private void write(java.io.RandomAccessFile access, Consent consent)
                throws java.io.IOException {
            access.seek(0);
            access.writeInt(SCHEMA);
            access.writeBoolean(consent.localEnabled);
            access.writeBoolean(consent.serverOff);
            access.writeUTF(consent.serverOwner);
            access.writeLong(consent.revision);
            // Truncates leftovers from a longer previous record, such as one with a longer owner.
            // The sync forces the record to disk before the lock is released.
            access.setLength(access.getFilePointer());
            access.getFD().sync();
        }
    }
    public static final class Consent {
        public final boolean localEnabled, serverOff; public final long revision;
        public final String serverOwner;
        Consent(boolean local, boolean server, String owner, long revision) {
            localEnabled = local; serverOff = server; serverOwner = owner; this.revision = revision;
        }
        /**
         * Local consent is always required. With the server switch off, diagnostics are allowed
         * only when the server owner is not "*" and differs from the caller. For example, owner ""
         * is denied when serverOwner is "", but allowed when serverOwner is a 64-character hex
         * value.
         */
        public boolean allows(String owner) {
            return localEnabled && (!serverOff
                    || !"*".equals(serverOwner) && !serverOwner.equals(owner));
        }
    }
}
