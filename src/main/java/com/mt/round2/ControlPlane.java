/*
 * Runs the app's client control plane: a single daemon worker thread ticks every second, and on
 * each wake, to fetch a remote JSON policy with ETag caching, send heartbeats that carry
 * acknowledged command ids, and dispatch server commands, while main-thread code applies the
 * policy to the foreground activity's views through reflection. Identity state lives in a
 * ControlSession, and every deferred action compares a saved snapshot against it, so work begun
 * under one credential is dropped after a credential boundary. A profile-identity proof file,
 * written atomically under an in-process lock plus a file lock, is what service start, profile
 * activation and subscription-import checks read back. Update metadata flows from the policy or
 * the version endpoint into a pinned install plan, and a downloaded package is copied, checked for
 * size, SHA-256 and package identity, and only then handed on for install. init must run first;
 * most entry points return early while app is null.
 */
package com.mt.round2;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AtomicFile;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileLock;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so this class holds process-wide state shared by the worker thread, the
 * main thread and callers of its public hooks.
 */
public final class ControlPlane {
    /**
     * Base for every path passed to http, and the fallback link the help button opens when the
     * policy has no trusted support URL.
     */
    private static final String ORIGIN = "https://control.example";
    private static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One thread only, so tick, fetchConfig, heartbeat, dispatch and the polling retries never run
     * concurrently with each other; the daemon flag keeps this thread from holding the process
     * open.
     */
    private static final ScheduledThreadPoolExecutor worker = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
        @Override public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "JituControl");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Set only by init, and only in the main process; a null value makes most public hooks return
     * without doing anything.
     */
    private static volatile Application app;
    /**
     * Assigned once in init and read without synchronization afterwards; its snapshots decide
     * whether deferred work still belongs to the current identity.
     */
    private static ControlSession session;
    /**
     * True once the stored profile proof matches the current credential and active profile; a
     * failed proof write clears it.
     */
    private static volatile boolean identityReady;
    /**
     * True for a guest, or for a signed-in account whose owner the server or the proof has
     * confirmed; it gates sending acknowledgements and running commands.
     */
    private static volatile boolean accountReady;
    /**
     * Lets a device-ownership conflict be handled once; a successful config fetch clears it again.
     */
    private static volatile boolean conflictRetried;
    private static volatile ControlPolicy policy = ControlPolicy.defaults();
    /**
     * Weak so that a destroyed activity can be collected; the lifecycle callbacks keep it pointing
     * at the resumed activity, and a null referent means nothing is in the foreground.
     */
    private static volatile WeakReference<Activity> activity = new WeakReference<>(null);
    private static volatile WeakReference<Object> home = new WeakReference<>(null);
    private static volatile WeakReference<Object> nodeScreen = new WeakReference<>(null);
    /**
     * Server time in epoch seconds from the last config reply, paired with serverAnchor, the
     * elapsedRealtime reading taken when that reply arrived.
     */
    private static volatile long serverBase;
    private static volatile long serverAnchor;
    /**
     * Entity tag from the last full config reply, sent as If-None-Match; it is reset to empty
     * whenever a complete refetch is needed.
     */
    private static volatile String etag = "";
    /**
     * Epoch second at or after which tick fetches config again; setting it to 0 forces a fetch on
     * the next tick.
     */
    private static volatile long nextConfig;
    /**
     * Count of consecutive config failures, capped at 8 for the backoff; read and written only on
     * the worker thread.
     */
    private static int failures;
    /**
     * One of "disconnected", "connecting", "connected" or "error", reported in heartbeats and used
     * to trigger a UI refresh when it changes.
     */
    private static volatile String state = "disconnected";
    private static volatile long lastStateChange;
    private static volatile long lastHeartbeat;
    private static volatile String mode = "";
    private static volatile String selected = "";
    private static volatile AlertDialog modal;
    /**
     * Serializes proof and activation file access within this process; the FileLock taken inside
     * it extends the exclusion to other processes of the app.
     */
    private static final Object profileFileLock = new Object();
    /**
     * Loaded from the proof file by restoreProfileIdentity; null before init, which makes
     * persistProfileIdentity return early.
     */
    private static ControlIdentity profileIdentity;

    /**
     * Requires init to have set app; called before that, it throws a NullPointerException.
     */
    private static SharedPreferences prefs() {
        return app.getSharedPreferences("jitu_control", Context.MODE_PRIVATE);
    }

    /**
     * Prefers server-aligned time: with serverBase 1000 and an anchor taken at elapsed 50000 ms,
     * an elapsed reading of 53500 ms gives 1000 + 3500 / 1000 = 1003, because the integer division
     * drops the half second. Without a server time, or if the elapsed value came out negative, it
     * uses the wall clock in seconds.
     */
    private static long time() {
        long base = serverBase;
        long elapsed = SystemClock.elapsedRealtime() - serverAnchor;
        if (base > 0 && elapsed >= 0) return base + elapsed / 1000;
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Reads the stored token through reflection; any failure, including a missing helper class,
     * yields an empty string, which the rest of the code treats as a guest.
     */
    private static String auth() {
        try {
            Object helper = CorePreview.singleton("com.mt.data.local.UserHelper", "INSTANCE");
            return (String) CorePreview.invoke(helper, "getAuth", new Class[0]);
        } catch (Throwable ignored) {
            return "";
        }
    }

    /**
     * Adds the prefix only once: "abc" becomes "Bearer abc", and "Bearer abc" is returned
     * unchanged, so guardResponse can compare a header against either form.
     */
    private static String bearer(String value) {
        return value.startsWith("Bearer ") ? value : "Bearer " + value;
    }

    /**
     * Searches the runtime class and then each superclass for a declared method with exactly these
     * parameter types, so private and inherited methods are found; it throws NoSuchMethodException
     * when none matches, and a failure inside the method arrives wrapped in
     * InvocationTargetException.
     */
    static Object call(Object object, String name, Class<?>[] parameters, Object... arguments) throws Exception {
        Class<?> type = object.getClass();
        while (type != null) {
            try {
                Method method = type.getDeclaredMethod(name, parameters);
                method.setAccessible(true);
                return method.invoke(object, arguments);
            } catch (NoSuchMethodException ignored) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Idempotent: a second call returns at once. Setup continues only in the process that
     * ControlPolicy.mainProcess accepts, and any failure in that check also aborts setup, leaving
     * app null in every other process.
     */
    public static void init(Application context) {
        if (app != null) return;
        try {
            String current;
            // From API 28 the process name is read directly; older releases scan the running
            // processes for this pid, and current stays empty when the list is unavailable.
            if (Build.VERSION.SDK_INT >= 28) current = Application.getProcessName();
            else {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null :
                        manager.getRunningAppProcesses();
                current = "";
                if (processes != null) {
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        if (process.pid == android.os.Process.myPid()) {
                            current = process.processName;
                            break;
                        }
                    }
                }
            }
            if (!ControlPolicy.mainProcess(current, context.getApplicationInfo().processName)) return;
        } catch (Throwable ignored) {
            return;
        }
        // Assigned only after the process check, so every other method sees null and stays inert
        // outside the main process.
        app = context;
        session = new ControlSession(prefs().getString("device", null), prefs().getString("owner", ""));
        // The auth is observed before the cached lists are restored and the identity is persisted,
        // so the session starts out bound to the credential present at launch.
        session.observeAuth(auth());
        restore();
        persistIdentity();
        // Runs after restore and persistIdentity because it compares the proof owner with
        // session.owner, which the session has loaded from preferences.
        restoreProfileIdentity();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // On each resume the tracked activity and the foreground flag are updated, the proof
            // is rewritten, credential changes are checked, any update handed over in the intent
            // is resumed, and nextConfig is cleared so the wake call refetches config straight
            // away.
            @Override public void onActivityResumed(Activity value) {
                activity = new WeakReference<>(value);
                session.foreground(true);
                persistProfileIdentity();
                identityChanged();
                UpdateSupport.resumed(value);
                resumeUpdateIntent(value);
                nextConfig = 0;
                applyActivity(value);
                wake();
            }
            @Override public void onActivityPaused(Activity value) {
                // Clears only when the paused activity is the tracked one, so an activity that
                // resumed in the meantime stays tracked.
                if (activity.get() == value) {
                    activity = new WeakReference<>(null);
                    session.foreground(false);
                    persistProfileIdentity();
                }
            }
            @Override public void onActivityDestroyed(Activity value) {
                // Dismisses dialogs owned by the destroyed activity and drops the references, so
                // showNotices and showUpdate do not treat a dead dialog as one still showing.
                if (modal != null && modal.getOwnerActivity() == value) {
                    modal.dismiss();
                    modal = null;
                }
                if (updateDialog != null && updateDialog.getOwnerActivity() == value) {
                    updateDialog.dismiss();
                    updateDialog = null;
                }
                if (activity.get() == value) {
                    activity = new WeakReference<>(null);
                    session.foreground(false);
                    persistProfileIdentity();
                }
            }
            @Override public void onActivityCreated(Activity value, Bundle state) {}
            @Override public void onActivityStarted(Activity value) {}
            @Override public void onActivityStopped(Activity value) {}
            @Override public void onActivitySaveInstanceState(Activity value, Bundle output) {}
        });
        // Runs tick one second after init and then one second after each run ends; tick returns at
        // once while no activity is in the foreground.
        worker.scheduleWithFixedDelay(new Runnable() {
            @Override public void run() { tick(); }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Rebuilds the in-memory policy and the session's command lists from preferences. The cached
     * policy is stripped of personalization, and a cache written by another version or build loses
     * its update and block flags; any parse failure resets the policy to defaults, but lists
     * restored before the failure stay restored.
     */
    private static void restore() {
        try {
            String raw = prefs().getString("cache", "");
            if (!raw.isEmpty()) {
                policy = new ControlPolicy(new JSONObject(raw)).withoutPersonalization();
            }
            JSONObject client = policy.raw.optJSONObject("client");
            // Missing version or build keys default to the installed values and so count as
            // matching; only a value that is present and different triggers the reset.
            if (client != null && (!policy.raw.optJSONObject("client").optString("version", VersionSupport.installedName())
                    .equals(VersionSupport.installedName())
                    || policy.raw.optJSONObject("client").optInt("build", VersionSupport.installedCode())
                    != VersionSupport.installedCode())) {
                /* The cached policy belongs to another build: drop its
                   update force/block flags.                                */
                JSONObject stale = new JSONObject(policy.raw.toString());
                JSONObject update = stale.optJSONObject("update");
                if (update != null) update.put("force", false).put("available", false);
                JSONObject client2 = stale.optJSONObject("client");
                if (client2 != null) client2.put("blocked", false);
                policy = new ControlPolicy(stale);
            }
            JSONArray array = new JSONArray(prefs().getString("done", "[]"));
            List<String> fresh = new ArrayList<>();
            // Only the first 100 entries of each stored list are restored, so a larger saved array
            // is truncated.
            for (int index = 0; index < Math.min(100, array.length()); index++) fresh.add(array.optString(index));
            session.restore(fresh);
            JSONArray historical = new JSONArray(prefs().getString("completed", "[]"));
            List<String> old = new ArrayList<>();
            for (int index = 0; index < Math.min(100, historical.length()); index++) old.add(historical.optString(index));
            session.restoreDone(old);
        } catch (Throwable ignored) {
            policy = ControlPolicy.defaults();
        }
    }

    /**
     * Writes the device, owner and both id lists together; apply() commits to memory at once and
     * writes to disk in the background.
     */
    private static void persistIdentity() {
        prefs().edit()
                .putString("device", session.device)
                .putString("owner", session.owner)
                .putString("done", new JSONArray(session.acknowledgements()).toString())
                .putString("completed", new JSONArray(session.completedIds()).toString())
                .apply();
    }

    /**
     * Reads a private file through AtomicFile, which recovers from a leftover backup after an
     * interrupted write; a missing file raises FileNotFoundException, which activateProfile relies
     * on.
     */
    private static JSONObject privateJson(Context context, String name) throws Exception {
        AtomicFile file = new AtomicFile(new File(context.getFilesDir(), name));
        return new JSONObject(new String(file.readFully(), "UTF-8"));
    }

    /**
     * Rejects any schema other than 1. ready counts only when it is stored as the boolean true, so
     * a string such as "true" does not qualify.
     */
    private static ControlIdentity profileProof(Context context) throws Exception {
        JSONObject value = privateJson(context, "jitu-profile-identity.json");
        if (value.optInt("schema") != 1) throw new IOException("Unsupported profile proof");
        return new ControlIdentity(value.optString("auth"), value.optString("owner"),
                value.optString("profile"), Boolean.TRUE.equals(value.opt("ready")),
                value.optBoolean("denied", false));
    }

    /**
     * Creates a new store instance reflectively on each call; the class must exist at runtime, or
     * ClassNotFoundException is thrown.
     */
    private static Object profileStore(Context context) throws Exception {
        Class<?> type = Class.forName("com.github.kr328.clash.service.store.ServiceStore");
        return type.getConstructor(Context.class).newInstance(context);
    }

    /**
     * Returns an empty string when the store has no active profile, so the string comparisons
     * elsewhere never see null.
     */
    private static String activeProfile(Context context) throws Exception {
        Object value = CorePreview.invoke(profileStore(context), "getActiveProfile", new Class[0]);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Loads the proof and checks it against the current auth and active profile; when the file is
     * missing or invalid, an empty identity is bound to the current auth instead and the
     * connection stays not ready.
     */
    private static void restoreProfileIdentity() {
        try {
            profileIdentity = profileProof(app);
            identityReady = profileIdentity.restore(auth(), activeProfile(app));
        } catch (Throwable ignored) {
            profileIdentity = new ControlIdentity("", "", "", false);
            profileIdentity.restore(auth(), "");
            identityReady = false;
        }
        /* A guest is ready at once; a signed-in account needs a ready proof
           whose owner matches the session owner. */
        accountReady = auth().isEmpty() || identityReady && !profileIdentity.owner().isEmpty()
                && profileIdentity.owner().equals(session.owner);
        // Rewrites the proof straight away so the file reflects the restored or fallback identity
        // and the current observed auth fingerprint.
        persistProfileIdentity();
    }

    /**
     * Writes the whole string through AtomicFile; on failure failWrite discards the partial
     * output, keeping the previous file, and the exception is rethrown to the caller.
     */
    private static void atomicJson(Context context, String name, String value) throws Exception {
        AtomicFile file = new AtomicFile(new File(context.getFilesDir(), name));
        FileOutputStream stream = null;
        try {
            stream = file.startWrite();
            stream.write(value.getBytes("UTF-8"));
            file.finishWrite(stream);
        } catch (Exception failure) {
            if (stream != null) file.failWrite(stream);
            throw failure;
        }
    }

    /**
     * Writes the proof that allowServiceStart and activateProfile read back, possibly from another
     * process. It does nothing before init; otherwise it takes the in-process lock and then the
     * file lock, and any failure clears identityReady, so a connection is never allowed on a proof
     * that was not written.
     */
    private static void persistProfileIdentity() {
        if (app == null || profileIdentity == null) return;
        try {
            synchronized (profileFileLock) {
                RandomAccessFile locked = new RandomAccessFile(new File(app.getFilesDir(),
                        "jitu-profile-control.lock"), "rw");
                try {
                    // lock() blocks until another process releases the same lock file;
                    // prepareActivation, activateProfile and clearIsolatedProfile use the same
                    // file.
                    FileLock ignored = locked.getChannel().lock();
                    try {
                        ControlSession.Snapshot epoch = session.snapshot();
                        // auth holds the credential the identity is bound to, while observed_auth
                        // is the fingerprint of the token seen now; activateProfile requires the
                        // activation record to match the observed value.
                        JSONObject value = new JSONObject().put("schema", 1)
                                .put("auth", profileIdentity.bound())
                                .put("observed_auth", ControlIdentity.fingerprint(auth()))
                                .put("owner", profileIdentity.owner())
                                .put("profile", profileIdentity.profile())
                                .put("ready", profileIdentity.ready())
                                .put("denied", profileIdentity.denied())
                                .put("selected_node", savedNode())
                                .put("epoch", epoch.identityEpoch)
                                .put("runtime", epoch.runtime)
                                .put("device", epoch.device);
                        atomicJson(app, "jitu-profile-identity.json", value.toString());
                    } finally {
                        ignored.release();
                    }
                } finally {
                    locked.close();
                }
            }
        } catch (Throwable ignored) {
            /* Without a written proof the connection stays disabled. */
            identityReady = false;
        }
    }

    /**
     * Requires the flag and a fresh readyFor check against the live auth and active profile; a
     * reflection failure counts as not ready.
     */
    private static boolean connectionReady() {
        try {
            return identityReady && profileIdentity.readyFor(auth(), activeProfile(app));
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Ties a wrapped import callback to the session snapshot taken when it was wrapped and to the
     * subscription proof recorded for its URL.
     */
    private static final class ImportScope {
        final ControlSession.Snapshot scope;
        final SubscriptionProof proof;
        ImportScope(ControlSession.Snapshot scope, SubscriptionProof proof) {
            this.scope = scope;
            this.proof = proof;
        }
    }

    /**
     * Records the scope and elapsedRealtime start of the getSubscribe request that returned a
     * subscription URL; began is later compared with refreshStarted.
     */
    private static final class SubscriptionProof {
        final ControlSession.Snapshot scope;
        final long began;
        SubscriptionProof(RequestStart start) {
            this.scope = start.scope;
            this.began = start.began;
        }
    }

    /**
     * Set only while a wrapped import callback runs, so subscriptionCompleted, when called on that
     * same thread inside the callback, can see which refresh command and scope the import belongs
     * to.
     */
    private static final ThreadLocal<String> importedCommand = new ThreadLocal<>();
    private static final ThreadLocal<ControlSession.Snapshot> importedScope = new ThreadLocal<>();
    /**
     * Keyed by the URL fingerprint in insertion order, trimmed to four entries, and accessed only
     * inside synchronized (subscriptions).
     */
    private static final java.util.Map<String, SubscriptionProof> subscriptions =
            new java.util.LinkedHashMap<>();
    /**
     * Weak keys let a discarded callback proxy and its scope be collected; the synchronized
     * wrapper guards individual operations.
     */
    private static final java.util.Map<Object, ImportScope> imports = Collections.synchronizedMap(
            new WeakHashMap<Object, ImportScope>());

    /**
     * Throws unless this token was registered by wrapImportSuccess under a signed-in scope, both
     * that scope and the proof's scope still match the current identity, and the auth has not
     * changed since. Before init, session is null and every call throws.
     */
    public static void guardImport(Object token) throws IOException {
        ImportScope state = imports.get(token);
        if (session == null || state == null || state.scope == null || state.scope.auth.isEmpty()
                || state.proof == null || state.proof.scope == null
                || !session.identityCurrent(state.scope)
                || !session.identityCurrent(state.proof.scope)
                || !state.scope.auth.equals(auth())) {
            throw new IOException("Subscription import cancelled");
        }
    }

    public static void prepareActivation(Object profile, Object imported, Object original)
            throws Exception {
        // Checked once here and again after the locks are held, because the credential can change
        // while this thread waits for the file lock.
        guardImport(imported);
        Object uuid = CorePreview.invoke(profile, "getUuid", new Class[0]);
        // A null uuid always fails; when an original is given, the profile must be that same one.
        if (uuid == null || (original != null && !uuid.equals(original))) {
            throw new IOException("Subscription profile mismatch");
        }
        // Non-null here because guardImport just passed; if imports is cleared meanwhile, the
        // second guardImport throws before state is used.
        ImportScope state = imports.get(imported);
        synchronized (profileFileLock) {
            RandomAccessFile locked = new RandomAccessFile(new File(app.getFilesDir(),
                    "jitu-profile-control.lock"), "rw");
            try {
                FileLock ignored = locked.getChannel().lock();
                try {
                    guardImport(imported);
                    // The activation record stores the fingerprint of the import's auth plus the
                    // epoch, runtime and device of its scope, which activateProfile compares field
                    // by field with the proof.
                    JSONObject value = new JSONObject().put("profile", String.valueOf(uuid))
                            .put("auth", ControlIdentity.fingerprint(state.scope.auth))
                            .put("epoch", state.scope.identityEpoch)
                            .put("runtime", state.scope.runtime)
                            .put("device", state.scope.device);
                    atomicJson(app, "jitu-profile-activation.json", value.toString());
                } finally {
                    ignored.release();
                }
            } finally {
                locked.close();
            }
        }
    }

    public static void activateProfile(Object store, Context context, UUID profile) throws Exception {
        activateProfile(store, context, profile, false);
    }

    /**
     * A requested id that differs from the profile being activated aborts the activation; a null
     * request skips that check.
     */
    public static void activateImportedProfile(Object store, Context context,
            UUID profile, UUID requested) throws Exception {
        if (requested != null && !requested.equals(profile))
            throw new IOException("Imported profile disappeared");
        activateProfile(store, context, profile, false);
    }

    /**
     * A null profile is written without any check, which clears the active profile. A non-null
     * profile needs either a ready proof for it or a matching activation record; recovery drops
     * the requirement that the store already has this profile active.
     */
    private static void activateProfile(Object store, Context context, UUID profile, boolean recovery)
            throws Exception {
        synchronized (profileFileLock) {
            RandomAccessFile locked = new RandomAccessFile(new File(context.getFilesDir(),
                    "jitu-profile-control.lock"), "rw");
            try {
                FileLock ignored = locked.getChannel().lock();
                try {
                    if (profile != null) {
                        JSONObject proof = privateJson(context, "jitu-profile-identity.json");
                        String observed = proof.optString("observed_auth");
                        // A denied proof blocks activation outright, before either path is
                        // considered, which is why false is passed as the denied argument below.
                        if (proof.optBoolean("denied", false))
                            throw new IOException("Account access denied");
                        // The ready path requires AccessPolicy.profileReady to accept the stored
                        // values, the proof to name this exact profile, and, unless recovering,
                        // the store to have it active already.
                        boolean ready = AccessPolicy.profileReady(
                                Boolean.TRUE.equals(proof.opt("ready")), false,
                                proof.optString("auth"), observed,
                                proof.optString("profile"), profile.toString())
                                && profile.toString().equals(proof.optString("profile"))
                                && (recovery || profile.equals(CorePreview.invoke(store,
                                "getActiveProfile", new Class[0])));
                        /* A matching activation record from prepareActivation
                           also allows the switch. */
                        boolean accepted = false;
                        try {
                            JSONObject activation = privateJson(context, "jitu-profile-activation.json");
                            // The defaults differ on purpose: a missing epoch reads as -1 from the
                            // activation and -2 from the proof, so a record lacking the epoch on
                            // either side never matches. The observed auth must be non-empty and
                            // equal the activation's auth.
                            accepted = !observed.isEmpty()
                                    && observed.equals(activation.optString("auth"))
                                    && observed.equals(proof.optString("observed_auth"))
                                    && activation.optLong("epoch", -1L) == proof.optLong("epoch", -2L)
                                    && activation.optString("runtime").equals(proof.optString("runtime"))
                                    && activation.optString("device").equals(proof.optString("device"))
                                    && profile.toString().equals(activation.optString("profile"));
                        } catch (FileNotFoundException ignored2) {
                        }
                        // With neither path accepted, the store is not touched and the caller
                        // receives an IOException.
                        if (!ready && !accepted) throw new IOException("Account profile activation cancelled");
                    }
                    CorePreview.invoke(store, "setActiveProfile", new Class[]{UUID.class}, profile);
                } finally {
                    ignored.release();
                }
            } finally {
                locked.close();
            }
        }
    }

    /**
     * Acts only once the service is stopped; if it is still running when this runs, nothing
     * happens. A profile whose ready proof matches the current auth fingerprint is kept; otherwise
     * the active profile is cleared, but only if it is still the one captured before the stop.
     */
    private static void clearIsolatedProfile(Object profile) throws Exception {
        synchronized (profileFileLock) {
            RandomAccessFile locked = new RandomAccessFile(new File(app.getFilesDir(),
                    "jitu-profile-control.lock"), "rw");
            try {
                FileLock ignored = locked.getChannel().lock();
                try {
                    if (CorePreview.serviceStopped()) {
                        /* Keep the active profile when the stored proof still
                           matches it. */
                        JSONObject proof = privateJson(app, "jitu-profile-identity.json");
                        String auth = ControlIdentity.fingerprint(auth());
                        boolean retained = profile != null && Boolean.TRUE.equals(proof.opt("ready"))
                                && auth.equals(proof.optString("auth"))
                                && String.valueOf(profile).equals(proof.optString("profile"));
                        // Returning inside the try still runs both finally blocks, so the file
                        // lock and the file are released.
                        if (retained) return;
                        Object store = profileStore(app);
                        // Objects.equals guards against clearing a profile that was switched to
                        // after the service stop was requested.
                        if (Objects.equals(profile, CorePreview.invoke(store, "getActiveProfile", new Class[0]))) {
                            CorePreview.invoke(store, "setActiveProfile", new Class[]{UUID.class},
                                    new Object[]{null});
                        }
                    }
                } finally {
                    ignored.release();
                }
            } finally {
                locked.close();
            }
        }
    }

    /**
     * Polls every 500 ms, with the first attempt immediate, for up to 40 retries (about 20
     * seconds) until the service is stopped, then reactivates the proof's profile in recovery mode
     * and refreshes the UI. It stops silently once the snapshot is no longer current.
     */
    private static void restoreSameOwner(final ControlSession.Snapshot scope, final int attempt) {
        worker.schedule(new Runnable() { @Override public void run() {
            if (!session.current(scope)) return;
            try {
                if (!CorePreview.serviceStopped()) {
                    if (attempt < 40) restoreSameOwner(scope, attempt + 1);
                    return;
                }
                // An empty or malformed profile id throws here, and the catch retries, so such a
                // proof keeps retrying until the attempt limit.
                UUID uuid = UUID.fromString(profileIdentity.profile());
                File imported = (File) Class.forName("com.github.kr328.clash.service.util.FilesKt")
                        .getMethod("getImportedDir", Context.class).invoke(null, app);
                // Without the imported config file there is nothing to reactivate, and no retry is
                // scheduled.
                if (!new File(new File(imported, uuid.toString()), "config.yaml").isFile()) return;
                // recovery = true lets activation pass even though the store no longer has this
                // profile active.
                activateProfile(profileStore(app), app, uuid, true);
                identityReady = profileIdentity.readyFor(auth(), activeProfile(app));
                persistProfileIdentity();
                main.post(new Runnable() { @Override public void run() {
                    if (session.current(scope)) applyAll();
                } });
            } catch (Throwable ignored) {
                if (attempt < 40) restoreSameOwner(scope, attempt + 1);
            }
        } }, attempt == 0 ? 0 : 500, TimeUnit.MILLISECONDS);
    }

    /**
     * The last unfiltered list per node screen owner, kept so applyNodes can filter it again after
     * the policy changes; weak keys drop owners that are gone.
     */
    private static final java.util.Map<Object, java.util.List<?>> modelLists =
            Collections.synchronizedMap(new WeakHashMap<Object, java.util.List<?>>());
    /**
     * The original display name of each item before a suffix was appended, so repeated filtering
     * never stacks suffixes.
     */
    private static final java.util.Map<Object, String> displayNames =
            Collections.synchronizedMap(new WeakHashMap<Object, String>());
    /**
     * Keys of modal notices already shown in this process, including ones without once, so each
     * appears at most once per process.
     */
    private static final Set<String> shownNotices = new HashSet<>();
    /**
     * Together with the following fields, this describes the single refresh_subscription command
     * in flight: its id, scope and auth, when it started, and the second after which tick abandons
     * it.
     */
    private static volatile boolean refreshing;
    private static volatile String refreshCommand;
    private static volatile ControlSession.Snapshot refreshScope;
    private static volatile String refreshAuth = "";
    private static volatile boolean refreshReplyAccepted;
    private static volatile AlertDialog updateDialog;
    private static volatile String shownUpdate = "";
    private static volatile long refreshStarted;
    private static volatile long refreshUntil;

    /**
     * Captures the request's start time and the session snapshot at construction; the scope is
     * null if the request was tracked before init.
     */
    private static final class RequestStart {
        final long began = SystemClock.elapsedRealtime();
        final ControlSession.Snapshot scope = session == null ? null : session.snapshot();
    }

    /**
     * Weak keys keyed by request object, always accessed inside synchronized (requestStarts).
     */
    private static final Map<Object, RequestStart> requestStarts = new WeakHashMap<>();

    /**
     * A detected credential change starts the boundary; a wake follows either way so a tick reacts
     * at once.
     */
    public static void identityChanged() {
        if (app == null) return;
        if (session.observeAuth(auth())) credentialBoundary();
        wake();
    }

    /**
     * Drops everything tied to the previous credential: readiness is cleared first, the proof is
     * rewritten for the new auth, subscription and import records, node caches and refresh state
     * are discarded, the service is stopped and its profile cleared, and the empty etag with
     * nextConfig 0 forces a full config fetch.
     */
    private static void credentialBoundary() {
        Telemetry.identityChanged();
        UpdateSupport.clearPending();
        SpeedRunner.invalidate();
        identityReady = false;
        accountReady = false;
        profileIdentity.boundary(auth());
        persistProfileIdentity();
        synchronized (subscriptions) { subscriptions.clear(); }
        imports.clear();
        invalidateProfile();
        modelLists.clear();
        displayNames.clear();
        etag = "";
        nextConfig = 0;
        policy = policy.withoutPersonalization();
        refreshing = false;
        refreshCommand = null;
        refreshScope = null;
        refreshAuth = "";
        dismissPersonal();
    }

    /**
     * The dismissal is posted to the main thread because the boundary can run on the worker
     * thread.
     */
    private static void dismissPersonal() {
        shownNotices.clear();
        main.post(new Runnable() { @Override public void run() {
            if (modal != null) modal.dismiss();
            modal = null;
        } });
    }

    /**
     * Queues an extra tick on the single worker thread; it runs after any tick already in
     * progress.
     */
    private static void wake() {
        if (app != null) worker.execute(new Runnable() { @Override public void run() { tick(); } });
    }

    /**
     * Runs only while an activity is in the foreground. It fetches config when due, derives the
     * connection state, posts a UI refresh on change, sends a heartbeat when due and abandons a
     * stale refresh command. Every exception is swallowed, so the schedule keeps running.
     */
    private static void tick() {
        try {
            if (app == null || activity.get() == null) return;
            identityChangedWithoutWake();
            ControlSession.Snapshot current = session.snapshot();
            long now = time();
            if (now >= nextConfig) fetchConfig(current);
            // A config reply can cross a credential boundary, so the rest of this tick is skipped
            // when the snapshot is no longer current.
            if (!session.current(current)) return;
            CorePreview.ServiceStatus status = CorePreview.serviceStatus();
            // A "connecting" state set by starting survives for under 20 seconds without a running
            // service: set at 100, it is still "connecting" at 115 and becomes "disconnected" at
            // 120.
            String next = status.failed ? "error" : status.running ? "connected"
                    : state.equals("connecting") && now - lastStateChange < 20 ? "connecting" : "disconnected";
            if (!next.equals(state)) {
                state = next;
                lastStateChange = now;
                final ControlSession.Snapshot scope = session.snapshot();
                main.post(new Runnable() { @Override public void run() {
                    if (session.current(scope)) applyAll();
                } });
            }
            // At least 10 seconds separate heartbeats. With interval 60 and the last heartbeat at
            // 100, one is sent at 112 only if the state changed after 100 or acknowledgements are
            // pending; otherwise the next one waits until 160.
            if (policy.heartbeat && diagnosticsAllowed() && now - lastHeartbeat >= 10
                    && (now - lastHeartbeat >= policy.interval || lastStateChange > lastHeartbeat
                    || !session.acknowledgements().isEmpty())) heartbeat(current, false);
            // Abandons a refresh command that has not completed within its 60-second window, so a
            // new one can be accepted.
            if (refreshing && now > refreshUntil) {
                refreshing = false;
                refreshCommand = null;
                refreshScope = null;
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Same as identityChanged without the wake, because it already runs inside a tick.
     */
    private static void identityChangedWithoutWake() {
        if (session.observeAuth(auth())) credentialBoundary();
    }

    private static boolean diagnosticsAllowed() {
        return Telemetry.diagnosticsAllowed();
    }

    /**
     * json is null only for a 304 reply; etag is null when the server sends no ETag header.
     */
    private static final class Reply {
        int status;
        JSONObject json;
        String etag;
    }

    /**
     * Sends a GET, or a POST when body is non-null, with 8-second connect and read timeouts and no
     * redirects followed. Any status other than 304 must carry a JSON object of at most 2097152
     * bytes; an empty or non-JSON body makes the JSONObject constructor throw.
     */
    private static Reply http(String path, String body, String token, String tag) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ORIGIN + path).openConnection();
        try {
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestMethod(body == null ? "GET" : "POST");
            connection.setRequestProperty("Accept", "application/json");
            if (token != null && !token.isEmpty()) connection.setRequestProperty("Authorization", bearer(token));
            if (tag != null && !tag.isEmpty()) connection.setRequestProperty("If-None-Match", tag);
            if (body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                OutputStream output = connection.getOutputStream();
                try { output.write(bytes); } finally { output.close(); }
            }
            Reply reply = new Reply();
            reply.status = connection.getResponseCode();
            reply.etag = connection.getHeaderField("ETag");
            if (reply.status != 304) {
                // Bodies of 4xx and 5xx replies come from the error stream, so error codes in them
                // can still be read.
                InputStream input = reply.status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                if (input != null) {
                    try {
                        byte[] buffer = new byte[4096];
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            // The limit is checked before each write, so the buffer never grows
                            // past 2 MiB.
                            if (output.size() + count > 2097152) throw new IOException("Response too large");
                            output.write(buffer, 0, count);
                        }
                    } finally { input.close(); }
                }
                reply.json = new JSONObject(output.toString("UTF-8"));
            }
            return reply;
        } finally { connection.disconnect(); }
    }

    /**
     * Fetches the policy for the snapshot's credential and applies it only while that snapshot is
     * current. A reply may move the clock anchor, deny a guest, bind the account owner, start a
     * profile restore or refresh, and finally replace and cache the policy. Any failure increases
     * the backoff.
     */
    private static void fetchConfig(final ControlSession.Snapshot snapshot) {
        try {
            String query = "?platform=android&version=" + URLEncoder.encode(VersionSupport.installedName(), "UTF-8")
                    + "&build=" + VersionSupport.installedCode()
                    + "&device_id=" + snapshot.device;
            Reply reply = http("/api/v1/client/config" + query, null, snapshot.auth, etag);
            // The reply is ignored when the identity changed during the request, so a policy
            // fetched for one credential is never applied to another.
            if (!session.current(snapshot)) return;
            // Not modified: the current policy stays and the next fetch is due after the policy's
            // ttl.
            if (reply.status == 304) {
                nextConfig = time() + policy.ttl;
                failures = 0;
                return;
            }
            if (reply.status != 200 || reply.json == null) throw new IOException("Config unavailable");
            ControlPolicy fresh = new ControlPolicy(reply.json.getJSONObject("data"));
            long serverTime = fresh.raw.optLong("server_time", 0);
            // Re-anchors time() to the server clock, so command expiry and maintenance windows use
            // server time.
            if (serverTime > 0) {
                serverBase = serverTime;
                serverAnchor = SystemClock.elapsedRealtime();
            }
            if (AccessPolicy.guestDenies(snapshot.auth, fresh.accountId)) {
                denyCurrentIdentity(snapshot, "\u8d26\u53f7\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
            }
            // superseding means the connection was already ready before this reply; pending means
            // it was not, but the proof confirms the server account is the same owner, so the
            // stored profile can be restored instead of reimported.
            boolean superseding = connectionReady();
            boolean pending = !superseding && fresh.accountId != null
                    && profileIdentity.confirmSameOwner(snapshot.auth, fresh.accountId);
            boolean changed = fresh.accountId != null && session.bind(fresh.accountId);
            // An account counts as ready only once the server names an account id; a guest is
            // always ready.
            accountReady = snapshot.auth.isEmpty() || fresh.accountId != null;
            if (superseding && fresh.accountId != null) profileIdentity.bindOwner(fresh.accountId);
            persistProfileIdentity();
            // A new owner binding discards personalized state and refetches at once. A pending
            // match restores the stored profile, a connection that is neither pending nor
            // superseding clears the profile and requests the subscription again, and a
            // superseding one keeps its profile.
            if (changed) {
                persistIdentity();
                if (!superseding && !pending) invalidateProfile();
                etag = "";
                policy = fresh.withoutPersonalization();
                nextConfig = 0;
                dismissPersonal();
                final ControlSession.Snapshot rebound = session.snapshot();
                if (pending) {
                    restoreSameOwner(rebound, 0);
                } else if (!superseding) main.post(new Runnable() { @Override public void run() {
                    if (session.current(rebound)) refreshSubscription();
                } });
                return;
            }
            if (pending) restoreSameOwner(session.snapshot(), 0);
            // Adopted in full only when the owner binding did not change in this reply.
            policy = fresh;
            etag = reply.etag == null ? "" : reply.etag;
            nextConfig = time() + fresh.ttl;
            failures = 0;
            conflictRetried = false;
            // The shared cache is stripped of personalization, while announcements go under a key
            // that includes the owner, so showInbox shows them only for the same owner.
            prefs().edit()
                    .putString("cache", fresh.withoutPersonalization().raw.toString())
                    .putString("inbox:" + session.owner, new JSONArray(fresh.announcements).toString())
                    .apply();
            // The file copy lets cachedPolicy read the policy in contexts where init has not run.
            writePolicy(fresh.withoutPersonalization().raw.toString());
            persistIdentity();
            final ControlSession.Snapshot current = session.snapshot();
            main.post(new Runnable() { @Override public void run() {
                if (session.current(current)) applyAll();
            } });
        } catch (Throwable ignored) {
            // Backoff doubles from 10 seconds: 1 failure gives 10, 3 give 40 and the cap of 8
            // gives 1280, each limited to the ttl; with ttl 300 the sixth failure waits 300 rather
            // than 320 seconds.
            failures = Math.min(8, failures + 1);
            nextConfig = time() + Math.min(policy.ttl, 5L << failures);
        }
    }

    /**
     * node_id is sent only when the selected node name maps to an id in the policy, and mode only
     * for the three known values; acknowledgements are empty until the account is ready.
     */
    private static JSONObject heartbeatBody(ControlSession.Snapshot snapshot) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("device_id", snapshot.device).put("platform", "android")
                .put("version", VersionSupport.installedName())
                .put("build", VersionSupport.installedCode())
                .put("os", "Android " + Build.VERSION.RELEASE)
                .put("model", Build.MANUFACTURER + " " + Build.MODEL)
                .put("state", state);
        String nodeId = policy.nameToId.get(selected);
        if (nodeId != null) body.put("node_id", nodeId);
        if (Arrays.asList("rule", "global", "direct").contains(mode)) body.put("mode", mode);
        body.put("acked_command_ids", new JSONArray(accountReady ? session.acknowledgements() : Collections.emptyList()));
        return body;
    }

    /**
     * force sends even for a snapshot that is no longer current and skips reply handling.
     * Otherwise a 200 reply confirms the acknowledgements that were sent, may trigger a config
     * refetch and dispatches up to 20 commands.
     */
    private static void heartbeat(final ControlSession.Snapshot snapshot, boolean force) {
        try {
            if (!force && !session.current(snapshot)) return;
            // Stamped before the request, so a failed send still waits out the normal spacing
            // before the next attempt.
            lastHeartbeat = time();
            // The list is captured once, so session.acked later confirms exactly the ids that were
            // sent, not ones queued during the request.
            List<String> sentAcks = accountReady ? session.acknowledgements() : Collections.<String>emptyList();
            JSONObject body = heartbeatBody(snapshot).put("acked_command_ids", new JSONArray(sentAcks));
            Reply reply = http("/api/v1/client/heartbeat", body.toString(), snapshot.auth, null);
            /* The reply is only processed for a periodic heartbeat of the current session. */
            if (force || !session.current(snapshot)) return;
            // A device-ownership conflict is handled once: the session resolves it, the identity
            // is saved, and a full config fetch follows on the next tick. Further conflicts are
            // ignored until a successful fetch clears conflictRetried.
            if (reply.status == 409 && reply.json != null
                    && "DEVICE_OWNERSHIP_CONFLICT".equals(reply.json.optString("error_code")) && !conflictRetried) {
                conflictRetried = true;
                session.conflict();
                persistIdentity();
                persistProfileIdentity();
                etag = "";
                nextConfig = 0;
                return;
            }
            if (reply.status != 200 || reply.json == null) return;
            JSONObject data = reply.json.optJSONObject("data");
            if (data == null) return;
            if (accountReady) { session.acked(sentAcks); persistIdentity(); }
            // A config_version that differs from the policy in use forces a refetch on the next
            // tick.
            if (data.optLong("config_version", policy.version) != policy.version) nextConfig = 0;
            JSONArray commands = data.optJSONArray("commands");
            // Commands run only for a ready account with heartbeats enabled and diagnostics
            // allowed, and at most 20 per reply.
            if (commands != null && accountReady && policy.heartbeat && diagnosticsAllowed()) {
                for (int index = 0; index < Math.min(20, commands.length()); index++) {
                    JSONObject command = commands.optJSONObject(index);
                    if (command != null) dispatch(snapshot, command);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private static void dispatch(final ControlSession.Snapshot snapshot, final JSONObject command) {
        String id = command.optString("id");
        String type = command.optString("type");
        // Drops ids outside 1 to 100 characters of letters, digits, dot, underscore or hyphen, and
        // commands whose expires_at is not after the server-aligned time; a missing expires_at
        // reads as 0 and is always dropped.
        if (!id.matches("[A-Za-z0-9._-]{1,100}") || command.optLong("expires_at", 0) <= time()
                || !session.current(snapshot)) return;
        // A command completed before is acknowledged again without being run a second time.
        if (session.completed(id)) { session.queueAck(id); return; }
        // Runs the fetch synchronously on this worker thread; failures == 0 afterwards means it
        // succeeded, a 304 included.
        if ("refresh_config".equals(type)) {
            etag = "";
            nextConfig = 0;
            fetchConfig(snapshot);
            /* Acknowledge only after a successful fetch (a 304 counts). */
            if (session.current(snapshot) && failures == 0) complete(snapshot, id);
            return;
        }
        // Only one refresh runs at a time, and a second one is dropped unacknowledged. Completion
        // is recorded later in subscriptionCompleted; here the state is only cleared if the UI
        // request cannot be sent.
        if ("refresh_subscription".equals(type)) {
            if (refreshing) return;
            refreshing = true;
            refreshAuth = snapshot.auth;
            refreshReplyAccepted = false;
            refreshStarted = SystemClock.elapsedRealtime();
            refreshCommand = id;
            refreshScope = snapshot;
            refreshUntil = time() + 60;
            main.post(new Runnable() { @Override public void run() {
                if (!session.current(snapshot) || !refreshSubscription()) {
                    refreshing = false;
                    refreshCommand = null;
                    refreshScope = null;
                }
            } });
            return;
        }
        // The service is stopped on the main thread, then pollStopped waits for the stop before
        // completing the command or, for logout, signing out.
        if ("disconnect".equals(type) || "logout".equals(type)) {
            main.post(new Runnable() { @Override public void run() {
                if (!session.current(snapshot)) return;
                try {
                    Class.forName("com.mt.utils.ClashKt").getMethod("stopClashService", Context.class).invoke(null, app);
                    pollStopped(snapshot, id, "logout".equals(type), command.optJSONObject("payload"), 0);
                } catch (Throwable ignored) {
                }
            } });
            return;
        }
        // The command is completed only when the user taps the dialog's button; cancelling the
        // dialog leaves it uncompleted.
        if ("show_message".equals(type)) {
            main.post(new Runnable() { @Override public void run() {
                if (!session.current(snapshot)) return;
                JSONObject payload = command.optJSONObject("payload");
                if (payload == null) return;
                Activity target = activity.get();
                if (target == null) return;
                try {
                    new AlertDialog.Builder(target).setTitle(payload.optString("title", "\u6781\u5154\u901a\u77e5"))
                            .setMessage(payload.optString("body", ""))
                            .setPositiveButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) {
                                if (session.current(snapshot)) complete(snapshot, id);
                            } }).show();
                } catch (Throwable ignored) {
                }
            } });
            return;
        }
        /* Other command types are acknowledged without further action. */
        complete(snapshot, id);
    }

    /**
     * The id is recorded and saved; the acknowledgement itself goes out with the next heartbeat.
     */
    private static void complete(ControlSession.Snapshot snapshot, String id) {
        if (!session.current(snapshot)) return;
        session.complete(id);
        persistIdentity();
    }

    /**
     * Checks every 500 ms, up to 20 retries, first on the worker and again on the main thread
     * before acting. A logout signs the user out, records the completion, reports it with the
     * revoked credential, then lets identityChanged cross the boundary and opens the sign-in
     * screen in a new task.
     */
    private static void pollStopped(final ControlSession.Snapshot snapshot, final String id,
                                    final boolean logout, final JSONObject payload, final int attempt) {
        worker.schedule(new Runnable() { @Override public void run() {
            if (!session.current(snapshot)) return;
            try {
                if (!CorePreview.serviceStopped()) {
                    if (attempt < 20) pollStopped(snapshot, id, logout, payload, attempt + 1);
                    return;
                }
                main.post(new Runnable() { @Override public void run() {
                    if (!session.current(snapshot)) return;
                    try {
                        if (!CorePreview.serviceStopped()) {
                            if (attempt < 20) pollStopped(snapshot, id, logout, payload, attempt + 1);
                            return;
                        }
                        if (logout) {
                            /* Log out locally, then report the acknowledgement
                               with the credential of the revoked session.     */
                            CorePreview.invoke(CorePreview.singleton("com.mt.data.local.UserHelper", "INSTANCE"),
                                    "logout", new Class[0]);
                            session.complete(id);
                            persistIdentity();
                            // The acknowledgement is sent directly because the boundary triggered
                            // just after clears acknowledgement sending for the new, not yet ready
                            // identity.
                            final List<String> ack = Collections.singletonList(id);
                            worker.execute(new Runnable() { @Override public void run() {
                                try {
                                    http("/api/v1/client/heartbeat", new JSONObject().put("device_id", snapshot.device)
                                            .put("platform", "android")
                                            .put("version", VersionSupport.installedName())
                                            .put("build", VersionSupport.installedCode())
                                            .put("state", "disconnected").put("acked_command_ids", new JSONArray(ack)).toString(),
                                            snapshot.auth, null);
                                } catch (Throwable ignored) {
                                }
                            } });
                            // Detects the signed-out credential and runs credentialBoundary, which
                            // clears state and stops any profile tied to the old account.
                            identityChanged();
                            app.startActivity(new Intent().setClassName(app, "com.mt.ui.screen.sign.SignInActivity")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else complete(snapshot, id);
                        // The optional payload message is shown after a logout or a disconnect
                        // alike.
                        String message = payload == null ? "" : payload.optString("message", "");
                        if (!message.isEmpty()) UpdateSupport.toast(app, payload.optString("message"));
                    } catch (Throwable ignored) {
                        if (attempt < 20) pollStopped(snapshot, id, logout, payload, attempt + 1);
                    }
                } });
            } catch (Throwable ignored) {
                if (attempt < 20) pollStopped(snapshot, id, logout, payload, attempt + 1);
            }
        } }, attempt == 0 ? 0 : 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Remembers the home screen object and reads its current node name reflectively, so heartbeats
     * can report the selected node; reflection failures leave selected unchanged.
     */
    public static void home(Object value) {
        home = new WeakReference<>(value);
        try {
            Object flow = field(value, "currentNodeNameFlow");
            Object current = call(flow, "getValue", new Class[0]);
            if (current instanceof String) selected = (String) current;
        } catch (Throwable ignored) {
        }
        applyAll();
    }

    /**
     * Forgets the node list owner's cached models and clears nodeScreen only if it still points at
     * this owner.
     */
    public static void nodeGone(Object owner) {
        modelLists.remove(owner);
        if (nodeScreen.get() == owner) nodeScreen = new WeakReference<Object>(null);
    }

    public static void node(Object value) {
        nodeScreen = new WeakReference<>(value);
        applyAll();
    }

    /**
     * Marks the state as connecting, which tick keeps for up to 20 seconds while the service comes
     * up, and wakes the worker at once.
     */
    public static void starting() {
        state = "connecting";
        lastStateChange = time();
        wake();
    }

    /**
     * Stores the enum constant's name in lower case, for example RULE becomes "rule", which
     * heartbeatBody sends only for rule, global or direct.
     */
    public static void mode(Object model) {
        try {
            Object value = CorePreview.invoke(model, "getMode", new Class[0]);
            if (value instanceof Enum) mode = ((Enum<?>) value).name().toLowerCase(Locale.ROOT);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reads the last selected proxy name from the config helper through reflection; it may be
     * null.
     */
    private static String savedNode() throws Exception {
        Object config = CorePreview.singleton("com.mt.data.local.ConfigHelper", "INSTANCE");
        return (String) CorePreview.invoke(config, "getLastSelectedProxyName", new Class[0]);
    }

    /**
     * Runs the checks in order and, on each failure, passes a message to UpdateSupport.toast and
     * returns false. A ready identity and a running service allow the connection at once;
     * otherwise the policy must allow connecting and starting the saved node. The final proof
     * write can clear identityReady, which is then returned.
     */
    public static boolean allowConnect(Context context) {
        if (!connectionReady()) {
            UpdateSupport.toast(context, "\u6b63\u5728\u786e\u8ba4\u8d26\u53f7\u7ebf\u8def\uff0c\u8bf7\u5237\u65b0\u8ba2\u9605\u540e\u91cd\u8bd5");
            return false;
        }
        try {
            CorePreview.ServiceStatus status = CorePreview.serviceStatus();
            if (status.failed) {
                UpdateSupport.toast(context, "\u8fde\u63a5\u6e05\u7406\u5931\u8d25\uff0c\u8bf7\u5f3a\u5236\u505c\u6b62\u5e94\u7528\u540e\u91cd\u65b0\u6253\u5f00");
                return false;
            }
            if (status.stopping) {
                UpdateSupport.toast(context, "\u6b63\u5728\u65ad\u5f00\u8fde\u63a5\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                return false;
            }
            if (status.running) return true;
            if (!policy.mayConnect(false, time())) {
                UpdateSupport.toast(context, policy.force || policy.blocked
                        ? "\u8bf7\u66f4\u65b0\u5e94\u7528\u540e\u8fde\u63a5" : (policy.message.isEmpty()
                        ? "\u7ebf\u8def\u6b63\u5728\u7ef4\u62a4\uff0c\u8bf7\u7a0d\u540e\u8fde\u63a5"
                        : policy.message));
                // The update dialog is posted to the main thread because this check may run
                // elsewhere.
                main.post(new Runnable() { @Override public void run() { showUpdate(); } });
                return false;
            }
            if (!policy.mayStartNode(false, false, savedNode(), time())) {
                UpdateSupport.toast(context, "\u8fd9\u6761\u7ebf\u8def\u6b63\u5728\u7ef4\u62a4\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u7ebf\u8def");
                return false;
            }
            persistProfileIdentity();
            return identityReady;
        } catch (Throwable ignored) {
            UpdateSupport.toast(context, "\u6682\u65f6\u65e0\u6cd5\u786e\u8ba4\u8fde\u63a5\u72b6\u6001\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return false;
        }
    }

    /** Checks the stored profile proof and cached policy before the service starts. */
    public static boolean allowServiceStart(Context context) {
        // Works from files alone, so it can run in a process where init never ran: the service
        // must be stopped, the proof must have schema 1 and pass AccessPolicy.profileReady for the
        // active profile, and the cached policy must allow the node recorded in the proof. Any
        // failure refuses the start.
        try {
            if (!CorePreview.serviceStopped()) return false;
            JSONObject proof = privateJson(context, "jitu-profile-identity.json");
            if (proof.optInt("schema") != 1 || !AccessPolicy.profileReady(
                    Boolean.TRUE.equals(proof.opt("ready")), proof.optBoolean("denied", false),
                    proof.optString("auth"), proof.optString("observed_auth"),
                    proof.optString("profile"), activeProfile(context))) return false;
            return cachedPolicy(context).mayStartNode(false, false,
                    proof.optString("selected_node"), time());
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * A node the policy marks as not selectable is refused, and the user gets a message.
     */
    public static boolean allowNode(String node) {
        if (policy.selectable(node)) return true;
        UpdateSupport.toast(app, "\u8fd9\u6761\u7ebf\u8def\u6b63\u5728\u7ef4\u62a4\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u7ebf\u8def");
        return false;
    }

    public static boolean feature(String name) {
        return policy.feature(name);
    }

    /**
     * Keeps a copy of the unfiltered list under its owner, so applyNodes can filter it again when
     * the policy changes.
     */
    public static java.util.List<?> filterModels(Object owner, java.util.List<?> source) {
        modelLists.put(owner, new ArrayList<>(source));
        return filterModels(source);
    }

    /**
     * Reads the policy once into a local, so a concurrent policy swap cannot mix two policies in
     * one pass. Items the policy hides are dropped, items in maintenance get a suffix after their
     * original name, and items whose reflection fails are kept unchanged.
     */
    public static java.util.List<?> filterModels(java.util.List<?> source) {
        ArrayList<Object> result = new ArrayList<>();
        if (source == null) return result;
        final ControlPolicy snapshot = policy;
        for (Object item : source) {
            try {
                String name = (String) call(item, "getSourceName", new Class[0]);
                if (!snapshot.visible(name)) continue;
                String display = displayNames.get(item);
                if (display == null) {
                    display = (String) call(item, "getName", new Class[0]);
                    displayNames.put(item, display);
                }
                // The suffix is appended to the cached original name, so filtering the same item
                // again replaces the label instead of stacking suffixes.
                call(item, "setName", new Class[]{String.class}, display + (snapshot.selectable(name) ? "" : " \u00b7 \u7ef4\u62a4\u4e2d"));
                result.add(item);
            } catch (Throwable ignored) {
                result.add(item);
            }
        }
        // Collections.sort is stable, so items of equal rank, and items whose comparison throws
        // and returns 0, keep their relative order.
        Collections.sort(result, new java.util.Comparator<Object>() {
            @Override public int compare(Object left, Object right) {
                try {
                    return Integer.compare(snapshot.rank((String) call(left, "getSourceName", new Class[0])),
                            snapshot.rank((String) call(right, "getSourceName", new Class[0])));
                } catch (Throwable ignored) {
                    return 0;
                }
            }
        });
        return result;
    }

    /**
     * A node the policy does not allow is dimmed to 45% opacity, disabled, and given a content
     * description with a maintenance note.
     */
    public static void decorateNode(Object holder, Object item) {
        try {
            String name = (String) call(item, "getSourceName", new Class[0]);
            View root = (View) call(holder, "getRoot", new Class[0]);
            boolean selectable = policy.selectable(name);
            root.setAlpha(selectable ? 1F : 0.45F);
            root.setEnabled(selectable);
            root.setContentDescription(selectable ? name : name + "\uff0c\u7ef4\u62a4\u4e2d");
        } catch (Throwable ignored) {
        }
    }

    /**
     * Walks the class hierarchy like call, so private and inherited fields are found; it throws
     * NoSuchFieldException when no class declares the name.
     */
    private static Object field(Object object, String name) throws Exception {
        Class<?> type = object.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /**
     * Sends a GetSubscribe(true) intent to the home screen's user view model. It returns false
     * when no home screen is registered or reflection fails, and callers then clear the refresh
     * state.
     */
    private static boolean refreshSubscription() {
        try {
            Object owner = home.get();
            if (owner == null) return false;
            Object model = call(owner, "getMUserViewModel", new Class[0]);
            Class<?> action = Class.forName("com.mt.ui.intent.UserIntent$GetSubscribe");
            Object intent = action.getConstructor(boolean.class).newInstance(true);
            call(model, "sendUiIntent", new Class[]{Class.forName("com.mt.base.IUiIntent")}, intent);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static void subscriptionCompleted() {
        // The first part marks the identity ready when the import that just finished belongs to a
        // current signed-in scope and the proof commits it for the active profile.
        ControlSession.Snapshot imported = importedScope.get();
        if (imported != null && session.identityCurrent(imported) && !imported.auth.isEmpty()) {
            try {
                if (profileIdentity.committed(imported.auth, activeProfile(app), accountReady ? session.owner : "")) {
                    identityReady = true;
                    persistProfileIdentity();
                    final ControlSession.Snapshot published = session.snapshot();
                    main.post(new Runnable() { @Override public void run() {
                        if (session.identityCurrent(published)) applyAll();
                    } });
                    wake();
                }
            } catch (Throwable ignored) {
            }
        }
        /* Only complete the refresh command issued for this credential. */
        if (!auth().equals(refreshAuth) || !java.util.Objects.equals(refreshCommand, importedCommand.get())) return;
        ControlSession.Snapshot scope = refreshScope;
        String command = refreshCommand;
        // The refresh command completes only while its scope is still current and the connection
        // is ready.
        if (refreshing && scope != null && command != null && session.current(scope) && connectionReady()) {
            complete(scope, command);
            refreshing = false;
            refreshCommand = null;
            refreshScope = null;
        }
    }

    /**
     * Requires a live, non-finishing activity, and must run on the main thread because it changes
     * views.
     */
    private static void applyAll() {
        Activity current = activity.get();
        if (current == null || current.isFinishing() || current.isDestroyed()) return;
        applyActivity(current);
        Object model = home.get();
        if (model != null) {
            try {
                Object binding = call(model, "getBinding", new Class[0]);
                // The connect button stays enabled while the service runs and is not stopping, or
                // when the identity is ready, nothing failed and the policy allows starting the
                // saved node.
                Object button = field(binding, "OooO0oo");
                CorePreview.ServiceStatus status = CorePreview.serviceStatus();
                ((View) button).setEnabled(status.running && !status.stopping
                        || connectionReady() && !status.failed
                        && policy.mayStartNode(false, status.stopping, savedNode(), time()));
            } catch (Throwable ignored) {
            }
        }
        applyNodes();
        renderBanner();
        showNotices(current);
        showUpdate();
    }

    /**
     * Applies the policy's feature flags to the activity by class name: it hides the registration
     * link, closes screens whose feature is off, hides the latency menu items and the ticket
     * entry, and adds the inbox menu and diagnostics row.
     */
    private static void applyActivity(Activity target) {
        try {
            String name = target.getClass().getName();
            if (name.equals("com.mt.ui.screen.sign.SignInActivity")) {
                hideText(target.findViewById(android.R.id.content),
                        target.getString(com.zenvetix.vpn.R.string.sign_up), policy.feature("registration"));
            }
            if (name.equals("com.mt.ui.screen.sign.SignUpActivity") && !policy.feature("registration")) target.finish();
            if (name.endsWith(".NodeActivity") && !policy.feature("node_list_when_disconnected")
                    && !CorePreview.serviceRunning()) target.finish();
            if (name.endsWith(".NodeActivity")) hideMenus((ViewGroup) target.findViewById(android.R.id.content), policy.feature("latency_test"));
            if (!policy.feature("feedback") && (name.endsWith(".TicketActivity")
                    || name.endsWith(".TicketNewActivity") || name.endsWith(".TicketMsgActivity"))) target.finish();
            hideEntry(target.findViewById(android.R.id.content),
                    target.getString(com.zenvetix.vpn.R.string.my_ticket), policy.feature("feedback"));
            if (name.endsWith(".NoticeActivity")) inboxMenu((ViewGroup) target.findViewById(android.R.id.content));
            if (name.endsWith(".SettingsActivity")) diagnosticEntry(target);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Depth-first search that returns the first ViewGroup directly inside a ScrollView, or null
     * when the tree has none.
     */
    private static ViewGroup settingsContainer(View root) {
        if (root instanceof ScrollView) {
            ScrollView scroll = (ScrollView) root;
            if (scroll.getChildCount() > 0 && scroll.getChildAt(0) instanceof ViewGroup)
                return (ViewGroup) scroll.getChildAt(0);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup result = settingsContainer(group.getChildAt(i));
                if (result != null) return result;
            }
        }
        return null;
    }

    /**
     * A fixed view id, so the diagnostics row is found and reused on later resumes instead of
     * being added again.
     */
    private static final int DIAGNOSTIC_ROW_ID = 1247040848;

    private static void diagnosticEntry(final Activity target) {
        try {
            ViewGroup container = settingsContainer(target.findViewById(android.R.id.content));
            if (container == null) return;
            TextView row = container.findViewById(DIAGNOSTIC_ROW_ID);
            if (row == null) {
                row = new TextView(target);
                row.setId(DIAGNOSTIC_ROW_ID);
                // Converts dp to pixels: at density 2.0 the padding is 32 px and the minimum
                // height 112 px.
                float density = target.getResources().getDisplayMetrics().density;
                int padding = (int) (16 * density);
                row.setPadding(padding, padding, padding, padding);
                row.setMinHeight((int) (56 * density));
                row.setTextSize(16);
                row.setTextColor(target.getResources().getColorStateList(com.zenvetix.vpn.R.color.text_light));
                row.setClickable(true);
                row.setFocusable(true);
                row.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View value) {
                    showDiagnostics(target);
                } });
                container.addView(row, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The label is updated on every call, so it reflects the current local setting after a
            // change.
            row.setText(Telemetry.locallyEnabled()
                    ? "\u8bca\u65ad\u4e0e\u9690\u79c1 \u00b7 \u672c\u8bbe\u5907\u5df2\u5f00\u542f"
                    : "\u8bca\u65ad\u4e0e\u9690\u79c1 \u00b7 \u672c\u8bbe\u5907\u5df2\u5173\u95ed");
        } catch (Throwable ignored) {
        }
    }

    private static void showDiagnostics(final Activity target) {
        // The setting is captured when the dialog opens, so the positive button toggles exactly
        // the value its label offered.
        final boolean[] enabled = {Telemetry.locallyEnabled()};
        new AlertDialog.Builder(target).setTitle("\u8bca\u65ad\u4e0e\u9690\u79c1")
                .setMessage("\u672c\u8bbe\u5907\u53ef\u9009\u8bca\u65ad\u9ed8\u8ba4\u5173\u95ed\u3002\u5f00\u542f\u540e\u4e0a\u62a5\u64cd\u4f5c\u9636\u6bb5\u3001\u8017\u65f6\u3001\u7ed3\u679c\u7801\u548c\u8131\u654f\u9519\u8bef\u6808\uff1b\u767b\u5f55\u540e\u7684\u8bca\u65ad\u53ef\u80fd\u5173\u8054\u5f53\u524d\u8d26\u6237\u3002\u4e0d\u4f1a\u6536\u96c6\u5bc6\u7801\u3001\u9a8c\u8bc1\u7801\u3001\u8ba2\u9605\u3001\u6d4f\u89c8\u7f51\u5740\u3001DNS\u6216\u5c4f\u5e55\u3002\n\n\u5173\u95ed\u4e5f\u4f1a\u6682\u505c\u672c\u8bbe\u5907\u5728\u7ebf\u5fc3\u8df3\uff0c\u540e\u53f0\u53ea\u80fd\u770b\u5230\u8fc7\u671f\u6216\u672a\u77e5\u72b6\u6001\u3002\u4fdd\u5b58\u65f6\u4f1a\u5c1d\u8bd5\u540c\u6b65\u8d26\u6237\u8bca\u65ad\u504f\u597d\uff1b\u670d\u52a1\u5fc5\u8981\u7684\u5b89\u5168\u4e0e\u8ba1\u8d39\u8bb0\u5f55\u53e6\u884c\u4fdd\u7559\u3002")
                .setPositiveButton(enabled[0] ? "\u5173\u95ed\u672c\u8bbe\u5907\u8bca\u65ad" : "\u5f00\u542f\u672c\u8bbe\u5907\u8bca\u65ad", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        setDiagnosticPreference(target, !enabled[0]);
                    }
                })
                .setNegativeButton("\u4fdd\u6301\u5f53\u524d\u8bbe\u7f6e", null).show();
    }

    /**
     * Saves locally first and stops with a message if that fails. A guest stops after updating the
     * row; a signed-in user also sends the choice to the server on the worker, with a message only
     * when that sync fails while the identity is unchanged.
     */
    private static void setDiagnosticPreference(final Activity target, final boolean value) {
        if (!Telemetry.setEnabled(value)) {
            UpdateSupport.toast(target, "\u672a\u80fd\u4fdd\u5b58\u8bca\u65ad\u8bbe\u7f6e\uff0c\u8bf7\u91cd\u8bd5");
            return;
        }
        diagnosticEntry(target);
        final ControlSession.Snapshot scope = session.snapshot();
        if (scope.auth.isEmpty()) return;
        worker.execute(new Runnable() { @Override public void run() {
            try {
                if (!session.identityCurrent(scope)) return;
                Reply reply = http("/api/v1/user/telemetry/preferences",
                        new JSONObject().put("enabled", value).toString(), scope.auth, null);
                if (!session.identityCurrent(scope)) return;
                if (reply.status != 200) UpdateSupport.toast(target,
                        "\u672c\u8bbe\u5907\u8bbe\u7f6e\u5df2\u4fdd\u5b58\uff0c\u8d26\u6237\u540c\u6b65\u672a\u5b8c\u6210");
            } catch (Throwable ignored) {
                if (session.identityCurrent(scope)) UpdateSupport.toast(target,
                        "\u672c\u8bbe\u5907\u8bbe\u7f6e\u5df2\u4fdd\u5b58\uff0c\u8d26\u6237\u540c\u6b65\u672a\u5b8c\u6210");
            }
        } });
    }

    /**
     * Shows or hides a view by id, doing nothing when the activity has no such view.
     */
    private static void visibility(Activity target, int id, boolean visible) {
        View view = target.findViewById(id);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows at most one modal notice per call, the first eligible one in policy order. The read
     * key includes the owner, so another account sees its own notices; once defaults to true,
     * which makes a dismissed notice stay dismissed across launches.
     */
    private static void showNotices(final Activity target) {
        for (final JSONObject notice : policy.announcements) {
            final String id = notice.optString("id");
            final String display = notice.optString("display");
            final String key = "notice:" + session.owner + ":" + id;
            // && binds tighter than ||, so the stored flag is consulted only for notices with once
            // set; every notice is also skipped once it has been shown in this process.
            if (!"modal".equals(display) || shownNotices.contains(key)
                    || notice.optBoolean("once", true) && prefs().getBoolean(key, false)) continue;
            // Only one modal at a time; the rest wait for a later call after this one is closed.
            if (modal != null && modal.isShowing()) return;
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(target)
                        .setTitle(notice.optString("title")).setMessage(notice.optString("body"))
                        .setCancelable(notice.optBoolean("dismissible", true));
                final JSONObject action = notice.optJSONObject("action");
                // An action button appears only for a URL that ControlPolicy.trusted accepts;
                // other notices get a plain acknowledge button.
                if (action != null && ControlPolicy.trusted(action.optString("url"), false)) {
                    final String url = action.optString("url");
                    builder.setPositiveButton(action.optString("label", "\u67e5\u770b"), new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) {
                        prefs().edit().putBoolean(key, true).apply();
                        openLink(target, url);
                    } });
                    if (notice.optBoolean("dismissible", true)) builder.setNegativeButton("\u5173\u95ed", new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) {
                        prefs().edit().putBoolean(key, true).apply();
                    } });
                } else builder.setPositiveButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) {
                    prefs().edit().putBoolean(key, true).apply();
                } });
                modal = builder.create();
                // Owning the dialog lets onActivityDestroyed dismiss it together with its
                // activity.
                modal.setOwnerActivity(target);
                modal.setOnCancelListener(new DialogInterface.OnCancelListener() { @Override public void onCancel(DialogInterface dialog) {
                    prefs().edit().putBoolean(key, true).apply();
                } });
                modal.show();
                shownNotices.add(key);
                return;
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Checks the link again before opening it, and ignores a missing handler or any other start
     * failure.
     */
    private static void openLink(Activity target, String value) {
        if (!ControlPolicy.trusted(value, false)) return;
        try { target.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value))); } catch (Throwable ignored) {}
    }

    private static JSONObject update() {
        return policy.raw.optJSONObject("update");
    }

    /**
     * Three outcomes: a valid newer update offers a dialog, a forced or blocked policy without a
     * usable update shows the unavailable dialog, and everything else shows nothing. Nothing is
     * shown while a download is running.
     */
    private static void showUpdate() {
        final JSONObject update = update();
        final Activity target = activity.get();
        if (target == null) return;
        if (update == null) {
            if (policy.force || policy.blocked) showUnavailableUpdate(target);
            return;
        }
        // && binds tighter than ||: the dialog is skipped when no update is available and nothing
        // forces one, or whenever a download is running.
        if (!update.optBoolean("available") && !policy.force && !policy.blocked
                || UpdateSupport.downloading()) return;
        final String latest = update.optString("latest_version");
        // isNull is also true for a missing key, so an absent latest_build is passed as null.
        Integer latestBuild = update.isNull("latest_build") ? null : update.optInt("latest_build");
        if (!VersionSupport.newerValues(VersionSupport.installedName(), VersionSupport.installedCode(),
                latest, latestBuild) || !validUpdate(update)) {
            if (policy.force || policy.blocked) showUnavailableUpdate(target);
            return;
        }
        // An optional update is offered once per version per process; forced or blocked updates
        // are offered every time.
        if (!policy.force && !policy.blocked && shownUpdate.equals(latest)) return;
        if (updateDialog != null && updateDialog.isShowing()) return;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(target)
                    .setTitle(policy.force || policy.blocked ? "\u9700\u8981\u66f4\u65b0\u5e94\u7528"
                            : "\u53d1\u73b0\u65b0\u7248\u672c")
                    .setMessage("\u7248\u672c " + latest + "\n" + update.optString("notes", ""))
                    .setCancelable(!policy.force && !policy.blocked)
                    .setPositiveButton("\u66f4\u65b0", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            beginUpdate(target, update);
                        }});
            if (!policy.force && !policy.blocked) {
                builder.setNegativeButton("\u7a0d\u540e", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        shownUpdate = update.optString("latest_version");
                    }});
            }
            updateDialog = builder.show();
            updateDialog.setOwnerActivity(target);
            shownUpdate = latest;
        } catch (Throwable ignored) {}
    }

    /**
     * Uses the policy's block message when one is given, otherwise one of two built-in messages
     * depending on blocked. Refresh clears the etag and wakes the worker so the next tick fetches
     * a full policy.
     */
    private static void showUnavailableUpdate(final Activity target) {
        if (updateDialog != null && updateDialog.isShowing()) return;
        JSONObject client = policy.raw.optJSONObject("client");
        String message = client == null ? "" : client.optString("block_message");
        if (message.isEmpty()) {
            message = policy.blocked
                    ? "\u5f53\u524d\u7248\u672c\u6682\u4e0d\u53ef\u8fde\u63a5\uff0c\u8bf7\u5237\u65b0\u72b6\u6001\u6216\u8054\u7cfb\u652f\u6301"
                    : "\u5f53\u524d\u7248\u672c\u9700\u8981\u66f4\u65b0\uff0c\u5b89\u5168\u5b89\u88c5\u5305\u6682\u672a\u5c31\u7eea\uff0c\u8bf7\u7a0d\u540e\u5237\u65b0";
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(target)
                    .setTitle("\u5f53\u524d\u7248\u672c\u4e0d\u53ef\u8fde\u63a5").setMessage(message)
                    .setPositiveButton("\u5237\u65b0\u72b6\u6001", new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) {
                        etag = "";
                        nextConfig = 0;
                        wake();
                    } })
                    .setNegativeButton("\u5173\u95ed", null);
            builder.setNeutralButton("\u5e2e\u52a9", new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) {
                JSONObject support = policy.raw.optJSONObject("support");
                String link = support == null ? "" : support.optString("url");
                // An untrusted or missing support link falls back to ORIGIN.
                if (!ControlPolicy.trusted(link, false)) link = ORIGIN;
                openLink(target, link);
            } });
            updateDialog = builder.show();
            updateDialog.setOwnerActivity(target);
        } catch (Throwable ignored) {
        }
    }

    /**
     * A null update is invalid; otherwise UpdatePolicy.validMetadata checks the version, build,
     * URL, hash and size, with size 0 when missing.
     */
    private static boolean validUpdate(JSONObject update) {
        return update != null && UpdatePolicy.validMetadata(update.optString("latest_version"),
                update.isNull("latest_build") ? null : update.optInt("latest_build"),
                update.optString("download_url"), update.optString("sha256"), update.optLong("size", 0));
    }

    /**
     * Pins the install plan first, so the download is bound to this exact metadata, then starts
     * the updater through reflection with a VersionBean built from the same values.
     */
    private static void beginUpdate(Activity target, JSONObject update) {
        if (!validUpdate(update)) {
            UpdateSupport.toast(target, "\u66f4\u65b0\u4fe1\u606f\u5c1a\u672a\u5b8c\u6574\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
            return;
        }
        try {
            if (!pinInstallPlan(update)) {
                UpdateSupport.toast(target, "\u5df2\u6709\u66f4\u65b0\u4efb\u52a1\uff0c\u8bf7\u5b8c\u6210\u6216\u53d6\u6d88\u540e\u91cd\u8bd5");
                return;
            }
            Object data = Class.forName("com.mt.domain.bean.VersionBean").getConstructor(String.class, String.class)
                    .newInstance(update.optString("latest_version"), update.optString("download_url"));
            // The build field is written only when the metadata has one, so the bean keeps its
            // default otherwise.
            if (!update.isNull("latest_build")) {
                Field build = data.getClass().getDeclaredField("android_version_code");
                build.setAccessible(true);
                build.set(data, update.optInt("latest_build"));
            }
            Class<?> updater = Class.forName("com.mt.utils.UpdaterKt");
            updater.getMethod("checkVersionUpdate", Activity.class,
                    data.getClass(), boolean.class).invoke(null, target, data, true);
        } catch (Throwable ignored) {
            UpdateSupport.toast(target, "\u6682\u65f6\u65e0\u6cd5\u542f\u52a8\u66f4\u65b0\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        }
    }

    /** Caches valid update metadata from a trusted version endpoint response. */
    public static void metadata(Object request, Object response) {
        // Caches update metadata only from a 200 reply to the exact version path on a trusted
        // host. peekBody reads at most 32768 bytes without consuming the response, and valid
        // entries are keyed by version and URL, with only the four most recent kept.
        try {
            java.net.URI uri = new java.net.URI(String.valueOf(
                    CorePreview.invoke(request, "url", new Class[0])));
            if (!ControlPolicy.trusted(uri.toString(), false)
                    || !"/api/v1/client/app/getVersion".equals(uri.getPath())
                    || ((Number) CorePreview.invoke(response, "code", new Class[0])).intValue() != 200) return;
            Object peeked = CorePreview.invoke(response, "peekBody", new Class[]{long.class}, 32768L);
            JSONObject data = new JSONObject((String) CorePreview.invoke(peeked, "string", new Class[0]))
                    .optJSONObject("data");
            JSONObject android = data == null ? null : data.optJSONObject("android");
            if (android == null) return;
            JSONObject metadata = new JSONObject()
                    .put("latest_version", android.optString("version"))
                    .put("download_url", android.optString("download_url"))
                    .put("sha256", android.optString("sha256"))
                    .put("size", android.optLong("size", 0));
            if (!android.isNull("version_code")) metadata.put("latest_build", android.optInt("version_code"));
            if (validUpdate(metadata)) {
                synchronized (updateMetadata) {
                    updateMetadata.put(metadata.optString("latest_version") + "|"
                            + metadata.optString("download_url"), metadata);
                    while (updateMetadata.size() > 4) updateMetadata.remove(updateMetadata.keySet().iterator().next());
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /** Pins an install plan for the given version and URL, taken from the cached
        version metadata or, failing that, from the current policy's update. */
    public static boolean armUpdate(Object data) {
        // Takes the version and URL the updater is about to use and pins a plan for them: cached
        // endpoint metadata first, otherwise the policy's update when both values match it.
        // Without a valid plan it returns false.
        if (app == null) return false;
        try {
            String version = (String) CorePreview.invoke(data, "getAndroid_version", new Class[0]);
            String url = (String) CorePreview.invoke(data, "getAndroid_download_url", new Class[0]);
            JSONObject plan = null;
            synchronized (updateMetadata) { plan = updateMetadata.get(version + "|" + url); }
            JSONObject current = update();
            if (plan == null && current != null && version.equals(current.optString("latest_version"))
                    && url.equals(current.optString("download_url"))) plan = current;
            return validUpdate(plan) && pinInstallPlan(plan);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Holds recent endpoint metadata; its monitor also serializes pinInstallPlan.
     */
    private static final Map<String, JSONObject> updateMetadata = new LinkedHashMap<>();
    /**
     * True while install copies and verifies a package; it blocks new plans and a second
     * concurrent install.
     */
    private static final AtomicBoolean installVerifying = new AtomicBoolean();

    /**
     * Stores a copy of the plan synchronously and returns whether the commit succeeded. It refuses
     * while a package is being verified or installed, and while a download runs it accepts only a
     * plan with the same hash (ignoring case), URL and version as the stored one.
     */
    private static boolean pinInstallPlan(JSONObject requested) {
        try {
            synchronized (updateMetadata) {
                JSONObject plan = new JSONObject(requested.toString());
                if (!validUpdate(plan) || installVerifying.get() || UpdateSupport.installing()) return false;
                /* A running download keeps its plan unless the new one is identical. */
                if (UpdateSupport.downloading()) {
                    // With no stored plan the empty string fails to parse, the catch returns
                    // false, and the running download keeps going without a plan change.
                    JSONObject old = new JSONObject(prefs().getString("install_plan", ""));
                    if (!old.optString("sha256").equalsIgnoreCase(plan.optString("sha256"))
                            || !old.optString("download_url").equals(plan.optString("download_url"))
                            || !old.optString("latest_version").equals(plan.optString("latest_version")))
                        return false;
                }
                return prefs().edit().putString("install_plan", plan.toString()).commit();
            }
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns a fresh validated copy of the pinned plan, or null when there is none or it no
     * longer passes validation.
     */
    public static JSONObject snapshotInstallPlan() {
        if (app == null) return null;
        try {
            JSONObject plan = new JSONObject(prefs().getString("install_plan", ""));
            return validUpdate(plan) ? plan : null;
        } catch (Throwable ignored) { return null; }
    }

    /**
     * Uses the canonical path, so different paths to the same file map to one preference key.
     */
    private static String filePlanKey(File file) throws IOException {
        return "file_plan:" + ControlIdentity.fingerprint(file.getCanonicalPath());
    }

    /** Stores the install plan that a downloaded package has to match. */
    public static void bindDownloadedPlan(File file, JSONObject requested) {
        // Binds the plan to this particular file, so planForFile can later check the package
        // against the plan it was downloaded for.
        if (app == null || file == null || !validUpdate(requested)) return;
        try {
            prefs().edit().putString(filePlanKey(file), new JSONObject(requested.toString()).toString()).commit();
        } catch (Throwable ignored) {}
    }

    /**
     * Returns null when no plan is bound to the file or the stored plan no longer validates.
     */
    private static JSONObject planForFile(File file) {
        try {
            String raw = prefs().getString(filePlanKey(file), "");
            if (raw.isEmpty()) return null;
            JSONObject plan = new JSONObject(raw);
            return validUpdate(plan) ? plan : null;
        } catch (Throwable ignored) { return null; }
    }

    public static boolean verifyInstall(File file) {
        return verifyInstall(file, planForFile(file));
    }

    /**
     * A package passes only if its length equals the planned size, its SHA-256 hex matches the
     * planned hash ignoring case, its package name equals this app's, and
     * UpdatePolicy.archiveMatches accepts its version against the plan and the installed build.
     */
    private static boolean verifyInstall(File file, JSONObject plan) {
        if (app == null || !validUpdate(plan)) return false;
        try {
            if (!file.isFile() || file.length() != plan.optLong("size")) return false;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            InputStream input = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = input.read(buffer)) > 0) digest.update(buffer, 0, count);
            } finally { input.close(); }
            StringBuilder actual = new StringBuilder();
            // value & 255 turns the signed byte into 0 to 255, so -1 prints as "ff" rather than a
            // negative number.
            for (byte value : digest.digest()) actual.append(String.format(Locale.ROOT, "%02x", value & 255));
            if (!actual.toString().equalsIgnoreCase(plan.optString("sha256"))) return false;
            PackageInfo info = app.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
            return info != null && app.getPackageName().equals(info.packageName) && UpdatePolicy.archiveMatches(
                    plan.optString("latest_version"),
                    plan.isNull("latest_build") ? null : plan.optInt("latest_build"),
                    info.versionName, info.versionCode, VersionSupport.installedCode(app));
        } catch (Throwable ignored) { return false; }
    }

    /** Resumes an install requested through the activity's intent extras. */
    private static void resumeUpdateIntent(Activity target) {
        // The extras are removed before anything else, so a later resume of the same activity does
        // not start the install again; only a file with a bound plan goes on to install.
        try {
            Intent intent = target.getIntent();
            String raw = intent == null ? null : intent.getStringExtra("jitu_update_file");
            if (raw == null) return;
            intent.removeExtra("jitu_update_file");
            String authority = intent.getStringExtra("jitu_update_authority");
            intent.removeExtra("jitu_update_authority");
            File file = new File(raw);
            if (planForFile(file) == null) return;
            install(target, CorePreview.singleton("com.azhon.appupdate.util.ApkUtil", "Companion"),
                    authority, file);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Filters every cached node list again and resubmits it, then shows or hides the home screen's
     * node icon container. The entries are copied under the map's lock, because iterating a
     * synchronized map requires manual synchronization.
     */
    private static void applyNodes() {
        java.util.List<Map.Entry<Object, java.util.List<?>>> owners;
        synchronized (modelLists) { owners = new ArrayList<>(modelLists.entrySet()); }
        for (Map.Entry<Object, java.util.List<?>> entry : owners) {
            try {
                Object adapter = call(entry.getKey(), "getRvAdapter", new Class[0]);
                call(adapter, "submitList", new Class[]{List.class, Runnable.class}, filterModels(entry.getValue()), null);
                call(adapter, "notifyDataSetChanged", new Class[0]);
            } catch (Throwable ignored) {
            }
        }
        Object owner = home.get();
        if (owner != null) {
            try {
                View view = (View) call(owner, "getView", new Class[0]);
                View icon = view.findViewById(com.zenvetix.vpn.R.id.ivNode);
                if (icon != null) {
                    // The icon's parent is toggled when it is a View, so the whole row disappears
                    // rather than just the icon.
                    boolean visible = policy.feature("node_list_when_disconnected") || CorePreview.serviceRunning();
                    View target = icon.getParent() instanceof View ? (View) icon.getParent() : icon;
                    target.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /** Atomically writes the policy copy that cachedPolicy reads. */
    private static void writePolicy(String value) {
        // A failed write is discarded through failWrite, and the previous file stays in place for
        // cachedPolicy.
        AtomicFile file = new AtomicFile(new File(app.getFilesDir(), "jitu-control-policy.json"));
        FileOutputStream output = null;
        try {
            output = file.startWrite();
            output.write(value.getBytes("UTF-8"));
            file.finishWrite(output);
        } catch (Throwable ignored) {
            if (output != null) file.failWrite(output);
        }
    }

    /** Reads the policy written by writePolicy, or the defaults when none exists. */
    private static ControlPolicy cachedPolicy(Context context) throws Exception {
        // A missing file yields the defaults, while other read or parse errors propagate. As in
        // restore, a policy written for another version or build loses its update and block flags.
        AtomicFile file = new AtomicFile(new File(context.getFilesDir(), "jitu-control-policy.json"));
        ControlPolicy value;
        try { value = new ControlPolicy(new JSONObject(new String(file.readFully(), "UTF-8"))); }
        catch (FileNotFoundException missing) { return ControlPolicy.defaults(); }
        /* Clear the force/block flags when the policy was written for another build. */
        JSONObject client = value.raw.optJSONObject("client");
        if (client != null && (!client.optString("version", VersionSupport.installedName(context))
                .equals(VersionSupport.installedName(context))
                || client.optInt("build", VersionSupport.installedCode(context))
                != VersionSupport.installedCode(context))) {
            JSONObject migrated = new JSONObject(value.raw.toString());
            JSONObject update = migrated.optJSONObject("update");
            if (update != null) update.put("force", false).put("available", false);
            // Not null here, because the condition above passed only with a client object.
            migrated.optJSONObject("client").put("blocked", false);
            value = new ControlPolicy(migrated);
        }
        return value;
    }

    /**
     * Uses the in-memory policy when init has run and the cached file otherwise. It asks the
     * policy for a default node given the saved selection, then patches the first selector group
     * that accepts it, skipping the four built-in groups, and saves that group and node as the
     * last selection.
     */
    public static void applyDefaultLoaded(Object service) {
        try {
            Context context = VersionSupport.appContext();
            if (context == null) return;
            ControlPolicy current = app == null ? cachedPolicy(context) : policy;
            Object config = CorePreview.singleton("com.mt.data.local.ConfigHelper", "INSTANCE");
            String saved = (String) CorePreview.invoke(config, "getLastSelectedProxyName", new Class[0]);
            String target = current.chooseDefault(saved);
            if (target == null) return;
            Object groups = CorePreview.invoke(service, "queryGroupNames", new Class[]{boolean.class}, false);
            if (!(groups instanceof List)) return;
            for (Object raw : (List<?>) groups) {
                String group = String.valueOf(raw);
                if (Arrays.asList("AutoSelect", "GLOBAL", "DIRECT", "REJECT").contains(group)) continue;
                if (Boolean.TRUE.equals(CorePreview.invoke(service, "patchSelector",
                        new Class[]{String.class, String.class}, group, target))) {
                    CorePreview.invoke(config, "lastSelectedProxyGroup", new Class[]{String.class}, group);
                    CorePreview.invoke(config, "lastSelectedProxyName", new Class[]{String.class}, target);
                    return;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The active profile is read before the stop, so the later clear targets only that profile and
     * leaves one switched to in the meantime.
     */
    private static void invalidateProfile() {
        try {
            /* Stop the service, then clear the active profile once it has stopped. */
            Object active = CorePreview.invoke(Class.forName("com.github.kr328.clash.service.store.ServiceStore")
                    .getConstructor(Context.class).newInstance(app), "getActiveProfile", new Class[0]);
            Class.forName("com.mt.utils.ClashKt").getMethod("stopClashService", Context.class).invoke(null, app);
            clearActiveWhenStopped(0, active);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Retries every 500 ms, up to 40 times, until the service reports stopped, then runs
     * clearIsolatedProfile; failures also retry.
     */
    private static void clearActiveWhenStopped(final int attempt, final Object expected) {
        worker.schedule(new Runnable() { @Override public void run() {
            try {
                if (!CorePreview.serviceStopped()) {
                    if (attempt < 40) clearActiveWhenStopped(attempt + 1, expected);
                    return;
                }
                clearIsolatedProfile(expected);
            } catch (Throwable ignored) {
                if (attempt < 40) clearActiveWhenStopped(attempt + 1, expected);
            }
        } }, attempt == 0 ? 0 : 500, TimeUnit.MILLISECONDS);
    }

    /**
     * Wraps the import success callback in a Function1 proxy that remembers the auth, scope and
     * subscription proof present now. It returns the original callback when wrapping fails, and
     * null for a null original.
     */
    public static Object wrapImportSuccess(Object original, String url) {
        if (original == null) return null;
        try {
            final String owner = auth();
            final ControlSession.Snapshot scope = session == null ? null : session.snapshot();
            final SubscriptionProof proof;
            synchronized (subscriptions) { proof = subscriptions.get(ControlIdentity.fingerprint(url)); }
            // A refresh command is attached only when the proof's request began after the refresh
            // started: with refreshStarted 5000 and began 4800 the command is null, so an older
            // reply cannot complete a newer refresh.
            final String command = refreshing && proof != null && proof.began >= refreshStarted
                    ? refreshCommand : null;
            Class<?> type = Class.forName("kotlin.jvm.functions.Function1");
            Object wrapped = Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
                @Override public Object invoke(Object proxy, Method method, Object[] arguments) throws Throwable {
                    // Object methods are answered locally, so the proxy can serve as a weak map
                    // key by identity; any other method returns null.
                    if (!method.getName().equals("invoke")) {
                        if (method.getName().equals("toString")) return "JituSubscriptionCallback";
                        if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                        if (method.getName().equals("equals")) return proxy == arguments[0];
                        return null;
                    }
                    // guardImport throws for a stale import, cancelling it; if only the auth
                    // changed, the callback is skipped and the unit value is returned.
                    guardImport(proxy);
                    if (!owner.equals(auth()) || scope != null && !session.identityCurrent(scope)) {
                        return CorePreview.unit();
                    }
                    // The ThreadLocals are visible only during the original call and are always
                    // removed in finally, so they never leak to later work on this thread.
                    importedCommand.set(command);
                    importedScope.set(scope);
                    try {
                        return method.invoke(original, arguments);
                    } catch (java.lang.reflect.InvocationTargetException failure) {
                        // Rethrows the callback's own exception instead of the reflection wrapper.
                        throw failure.getCause();
                    } finally {
                        importedCommand.remove();
                        importedScope.remove();
                    }
                }});
            // Registered so guardImport and prepareActivation can find this callback's scope and
            // proof.
            imports.put(wrapped, new ImportScope(scope, proof));
            return wrapped;
        } catch (Throwable ignored) {
            return original;
        }
    }

    /** Stops the service and clears the active profile after a local sign-out. */
    public static void localLogout() {
        // Stops the service and schedules clearing of the profile that was active before the stop.
        if (app == null) return;
        invalidateProfile();
    }

    /**
     * The first registration wins, so a request keeps the scope and start time from when it was
     * first seen.
     */
    public static void trackRequest(Object request) {
        synchronized (requestStarts) {
            if (!requestStarts.containsKey(request)) requestStarts.put(request, new RequestStart());
        }
    }

    /**
     * Copies the start record to the request carried by the response, so guardResponse can find it
     * under either request object.
     */
    public static void bindResponse(Object oldRequest, Object response) throws Exception {
        Object current = CorePreview.invoke(response, "request", new Class[0]);
        synchronized (requestStarts) {
            RequestStart state = requestStarts.get(oldRequest);
            if (state != null) requestStarts.put(current, state);
        }
    }

    /**
     * Denies at most once per identity: it returns when the scope is stale, the auth changed, the
     * identity is already denied or deny declines. It holds profileFileLock while clearing
     * readiness, pending imports and refresh state and while stopping the service, then posts a UI
     * refresh and the message.
     */
    private static void denyCurrentIdentity(final ControlSession.Snapshot scope, final String message) {
        if (app == null || session == null || scope == null) return;
        synchronized (profileFileLock) {
            if (!session.identityCurrent(scope) || !scope.auth.equals(auth())
                    || profileIdentity.denied() || !profileIdentity.deny(scope.auth)) return;
            identityReady = false;
            accountReady = false;
            session.rejectIdentity();
            persistProfileIdentity();
            synchronized (subscriptions) { subscriptions.clear(); }
            imports.clear();
            SpeedRunner.invalidate();
            refreshing = false;
            refreshCommand = null;
            refreshScope = null;
            refreshAuth = "";
            etag = "";
            invalidateProfile();
        }
        main.post(new Runnable() { @Override public void run() {
            applyAll();
            UpdateSupport.toast(app, message);
        } });
    }

    private static boolean trustedAccountSource(java.net.URI uri) {
        // Besides policy-trusted URLs, only one fixed host is accepted: HTTPS on the default port
        // or 443, at most 2048 characters, with no user info or fragment.
        if (ControlPolicy.trusted(uri.toString(), false)) return true;
        /* Otherwise only the secondary account host over HTTPS on the default port. */
        return uri.toString().length() <= 2048 && "https".equalsIgnoreCase(uri.getScheme())
                && "203-0-113-24.sslip.io".equalsIgnoreCase(uri.getHost())
                && uri.getRawUserInfo() == null && uri.getRawFragment() == null
                && (uri.getPort() == -1 || uri.getPort() == 443);
    }

    /** Checks account responses: a rejection revokes the identity, a verified
        reply confirms it, and a trusted subscription URL is recorded for import. */
    public static void guardResponse(Object request, Object response) throws Exception {
        // Applies only to the account info and subscription endpoints on trusted hosts; replies to
        // other URLs pass through untouched.
        java.net.URI uri = new java.net.URI(String.valueOf(CorePreview.invoke(request, "url", new Class[0])));
        if (!trustedAccountSource(uri)
                || !uri.getPath().equals("/api/v1/user/info") && !uri.getPath().equals("/api/v1/user/getSubscribe")) return;
        Object authHeader = CorePreview.invoke(request, "header", new Class[]{String.class}, "Authorization");
        String headerValue = authHeader == null ? "" : String.valueOf(authHeader);
        RequestStart state;
        synchronized (requestStarts) { state = requestStarts.get(request); }
        // The request's Authorization header must equal the current auth in raw or Bearer form,
        // and the request must be tracked with a scope that is still current; otherwise the
        // response is closed and the call fails.
        if (!headerValue.equals(auth()) && !headerValue.equals(bearer(auth()))
                || state == null || state.scope != null && !session.identityCurrent(state.scope)) {
            try { CorePreview.invoke(response, "close", new Class[0]); } catch (Throwable ignored) {}
            throw new IOException("Account request cancelled");
        }
        int status = ((Number) CorePreview.invoke(response, "code", new Class[0])).intValue();
        // A rejected status alone denies the identity before any body is read.
        if (AccessPolicy.rejects(status, "")) {
            denyCurrentIdentity(state.scope, "\u8d26\u53f7\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
            return;
        }
        if (status != 200) return;
        // peekBody reads at most 131072 bytes and leaves the response body for the original
        // consumer.
        Object peeked = CorePreview.invoke(response, "peekBody", new Class[]{long.class}, 131072L);
        JSONObject body = new JSONObject((String) CorePreview.invoke(peeked, "string", new Class[0]));
        JSONObject data = body.optJSONObject("data");
        JSONObject subscription = data == null ? null : data.optJSONObject("subscription");
        String subscriptionState = subscription == null ? "" : subscription.optString("state");
        if (AccessPolicy.rejects(status, subscriptionState)) {
            // Picks the denial message for the subscription state: expired, quota_exceeded,
            // unverified, or a general one.
            String message = "expired".equals(subscriptionState)
                    ? "\u4f1a\u5458\u5df2\u5230\u671f\uff0c\u8bf7\u7eed\u8d39\u540e\u5237\u65b0\u8ba2\u9605"
                    : "quota_exceeded".equals(subscriptionState)
                    ? "\u6d41\u91cf\u989d\u5ea6\u5df2\u7528\u5b8c\uff0c\u8bf7\u66f4\u65b0\u6743\u76ca\u540e\u5237\u65b0\u8ba2\u9605"
                    : "unverified".equals(subscriptionState)
                    ? "\u8bf7\u5148\u9a8c\u8bc1\u90ae\u7bb1\u540e\u5237\u65b0\u8ba2\u9605" : "\u8d26\u53f7\u5f53\u524d\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u8d26\u6237\u72b6\u6001";
            denyCurrentIdentity(state.scope, message);
            return;
        }
        // Marks the identity verified only while the request's scope is still current.
        if (state.scope != null && session.identityCurrent(state.scope)
                && AccessPolicy.verifies(status, subscriptionState)) {
            profileIdentity.verified(state.scope.auth);
            persistProfileIdentity();
        }
        // Subscription URLs are recorded only from the subscribe endpoint and for a current
        // signed-in scope.
        if (!uri.getPath().equals("/api/v1/user/getSubscribe") || state.scope == null
                || state.scope.auth.isEmpty() || !session.identityCurrent(state.scope)) return;
        String subscribeUrl = data == null ? "" : data.optString("subscribe_url");
        // Records the proof only for a trusted URL with the exact subscribe path and an identity
        // that is not denied; four entries at most, dropping the oldest.
        if (!profileIdentity.denied() && ControlPolicy.trusted(subscribeUrl, false)
                && new java.net.URI(subscribeUrl).getPath().equals("/api/v1/client/subscribe")) {
            synchronized (subscriptions) {
                subscriptions.put(ControlIdentity.fingerprint(subscribeUrl), new SubscriptionProof(state));
                while (subscriptions.size() > 4) {
                    subscriptions.remove(subscriptions.keySet().iterator().next());
                }
            }
        }
        // Notes that a fresh subscribe reply arrived for the running refresh, counting only
        // requests begun after it started.
        if (refreshing && auth().equals(refreshAuth) && state.began >= refreshStarted) refreshReplyAccepted = true;
    }

    /**
     * Recursively shows or hides every non-editable TextView whose text equals the given string.
     */
    private static void hideText(View root, String text, boolean visible) {
        if (root == null) return;
        if (root instanceof TextView && !(root instanceof EditText)
                && text.contentEquals(((TextView) root).getText())) root.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) hideText(group.getChildAt(i), text, visible);
        }
    }

    private static void hideEntry(View root, String text, boolean visible) {
        if (root == null) return;
        if (root instanceof TextView && !(root instanceof EditText)
                && text.contentEquals(((TextView) root).getText())) {
            /* Hide the clickable row around the label, at most four levels up. */
            View target = root;
            for (int i = 0; i < 4 && !target.isClickable() && target.getParent() instanceof View; i++) {
                target = (View) target.getParent();
            }
            target.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) hideEntry(group.getChildAt(i), text, visible);
        }
    }

    /**
     * Asks every ViewGroup in the tree for a menu reflectively, ignoring views that have none, and
     * toggles items titled for speed or latency tests.
     */
    private static void hideMenus(ViewGroup root, boolean visible) {
        if (root == null) return;
        try {
            Menu menu = (Menu) call(root, "getMenu", new Class[0]);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                String title = String.valueOf(item.getTitle());
                if (title.equals("\u6d4b\u901f") || title.equalsIgnoreCase("Speed test")
                        || title.equalsIgnoreCase("Test latency")) {
                    item.setVisible(visible);
                }
            }
        } catch (Throwable ignored) {
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ViewGroup) hideMenus((ViewGroup) root.getChildAt(i), visible);
        }
    }

    /**
     * Adds the inbox item at most once per menu, checked by its fixed id, and only when the policy
     * has announcements.
     */
    private static void inboxMenu(ViewGroup root) {
        if (root == null || policy.announcements.isEmpty()) return;
        try {
            Menu menu = (Menu) call(root, "getMenu", new Class[0]);
            if (menu.findItem(1247040845) == null) {
                menu.add(0, 1247040845, 0, "\u6781\u5154\u901a\u77e5")
                        .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                            @Override public boolean onMenuItemClick(MenuItem item) {
                                showInbox();
                                return true;
                            }
                        });
            }
        } catch (Throwable ignored) {
        }
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ViewGroup) inboxMenu((ViewGroup) root.getChildAt(i));
        }
    }

    /**
     * Lists the current announcements, or, when there are none and the account is ready, up to
     * 1000 items stored under the owner's inbox key. Tapping an item opens it and marks it read
     * for this owner.
     */
    private static void showInbox() {
        Activity target = activity.get();
        if (target == null) return;
        final ArrayList<JSONObject> listed = new ArrayList<>(policy.announcements);
        try {
            if (accountReady && listed.isEmpty()) {
            JSONArray history = new JSONArray(prefs().getString("inbox:" + session.owner, "[]"));
            for (int i = 0; i < Math.min(1000, history.length()); i++) {
                JSONObject item = history.optJSONObject(i);
                if (item != null) listed.add(item);
            }
            }
        } catch (Throwable ignored) {
        }
        AlertDialog.Builder builder;
        if (listed.isEmpty()) {
            builder = new AlertDialog.Builder(target).setTitle("\u6781\u5154\u901a\u77e5")
                    .setMessage("\u6682\u65e0\u901a\u77e5")
                    .setPositiveButton("\u5173\u95ed", null);
        } else {
            String[] titles = new String[listed.size()];
            for (int i = 0; i < titles.length; i++) titles[i] = listed.get(i).optString("title");
            builder = new AlertDialog.Builder(target).setTitle("\u6781\u5154\u901a\u77e5")
                    .setItems(titles, new DialogInterface.OnClickListener() { @Override public void onClick(DialogInterface dialog, int which) {
                        JSONObject item = listed.get(which);
                        Activity value = activity.get();
                        if (value != null) new AlertDialog.Builder(value).setTitle(item.optString("title"))
                                .setMessage(item.optString("body"))
                                .setPositiveButton("\u77e5\u9053\u4e86", null).show();
                        prefs().edit().putBoolean("notice:" + session.owner + ":" + item.optString("id"), true).apply();
                    } })
                    .setNegativeButton("\u5173\u95ed", null);
        }
        builder.show();
    }

    /**
     * Shows the first banner announcement this owner has not dismissed in the home screen's
     * flipper. Two view tags record that this code filled the flipper and which text it shows, so
     * identical text is not rebuilt and only content added here is removed.
     */
    private static void renderBanner() {
        try {
            Object owner = home.get();
            if (owner == null) return;
            Object binding = call(owner, "getBinding", new Class[0]);
            ViewFlipper view = (ViewFlipper) field(binding, "OooO0oO");
            JSONObject selected = null;
            for (JSONObject candidate : policy.announcements) {
                if ("banner".equals(candidate.optString("display"))
                        && !prefs().getBoolean("notice:" + session.owner + ":" + candidate.optString("id"), false)) {
                    selected = candidate;
                    break;
                }
            }
            if (selected == null) {
                // Clears the flipper only if this code filled it, leaving the screen's own banner
                // content alone.
                if (Boolean.TRUE.equals(view.getTag(1247040845))) {
                    view.removeAllViews();
                    view.setTag(1247040845, null);
                    view.setTag(1247040846, null);
                    view.setVisibility(View.GONE);
                }
                return;
            }
            final JSONObject notice = selected;
            final String key = "notice:" + session.owner + ":" + notice.optString("id");
            String text = notice.optString("title") + "  " + notice.optString("body");
            if (!text.equals(view.getTag(1247040846))) {
                TextView row = new TextView(view.getContext());
                row.setText(text);
                // Copies the text colors of the view currently shown, so the banner matches the
                // existing style.
                if (view.getCurrentView() instanceof TextView) row.setTextColor(((TextView) view.getCurrentView()).getTextColors());
                row.setTextSize(14);
                row.setMaxLines(2);
                row.setEllipsize(TextUtils.TruncateAt.END);
                row.setGravity(Gravity.CENTER_VERTICAL);
                view.removeAllViews();
                view.addView(row);
                view.setTag(1247040846, text);
                view.setTag(1247040845, Boolean.TRUE);
            }
            view.setVisibility(View.VISIBLE);
            if (view.getParent() instanceof View) ((View) view.getParent()).setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View value) {
                Activity target = activity.get();
                if (target == null) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(target).setTitle(notice.optString("title"))
                        .setMessage(notice.optString("body"));
                final JSONObject action = notice.optJSONObject("action");
                if (action != null && ControlPolicy.trusted(action.optString("url"), false)) {
                    builder.setPositiveButton(action.optString("label", "\u67e5\u770b"), new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            Activity current = activity.get();
                            if (current != null) openLink(current, action.optString("url"));
                        }});
                }
                // Only dismissible notices can be closed; closing marks them read and renders the
                // banner again, which moves to the next one.
                if (notice.optBoolean("dismissible", true)) {
                    builder.setNegativeButton("\u5173\u95ed\u901a\u77e5", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            prefs().edit().putBoolean(key, true).apply();
                            renderBanner();
                        }});
                }
                builder.show();
            } });
        } catch (Throwable ignored) {
        }
    }

    /** Copies the downloaded package to a private cache file, verifies that copy
        against its pinned plan and hands it to the installer. */
    public static void install(Context context, Object apkUtil, String authority, final File file) {
        // Needs a plan bound to the file, no install in progress, and the verifying flag free;
        // compareAndSet makes sure only one install verifies at a time. The work runs on the
        // worker thread and always resets the flag at the end.
        final JSONObject plan = planForFile(file);
        if (plan == null || UpdateSupport.installing()
                || !installVerifying.compareAndSet(false, true)) {
            UpdateSupport.toast(context, "\u5b89\u88c5\u8ba1\u5212\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u65b0\u68c0\u67e5\u66f4\u65b0");
            return;
        }
        final Context target = context;
        worker.execute(new Runnable() { @Override public void run() {
            try {
                File cacheDir = new File(app.getCacheDir(), "debug_logs/jitu_updates");
                if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) throw new IOException("Update cache unavailable");
                // The copy is named after the planned hash, so each planned package has its own
                // stable path in the cache.
                File stable = new File(cacheDir, plan.optString("sha256").toLowerCase(Locale.ROOT) + ".apk");
                AtomicFile atomic = new AtomicFile(stable);
                FileOutputStream output = null;
                try {
                    output = atomic.startWrite();
                    InputStream input = new FileInputStream(file);
                    long total = 0;
                    try {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = input.read(buffer)) > 0) {
                            total += count;
                            // The copy stops as soon as it exceeds the planned size; a file that
                            // is too short is caught by the length check in verifyInstall.
                            if (total > plan.optLong("size")) throw new IOException("Update size mismatch");
                            output.write(buffer, 0, count);
                        }
                    } finally { input.close(); }
                    atomic.finishWrite(output);
                } catch (Throwable failure) {
                    if (output != null) atomic.failWrite(output);
                    throw failure;
                }
                // The copy, not the downloaded original, is verified, and it is this same verified
                // file that is handed to the installer.
                if (!verifyInstall(stable, plan)) {
                    // A failed check deletes the copy, invalidates the original download and
                    // reports the failure.
                    stable.delete();
                    UpdateSupport.invalidate(file);
                    VersionSupport.failed();
                    UpdateSupport.toast(target, "\u66f4\u65b0\u5b89\u88c5\u5305\u6821\u9a8c\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d");
                    return;
                }
                // The plan is bound to the copy's path as well, so later checks through
                // verifyInstall(File) find it.
                bindDownloadedPlan(stable, plan);
                UpdateSupport.installVerified(target, apkUtil, app.getPackageName() + ".fileprovider", stable);
            } catch (Throwable failed) {
                VersionSupport.failed();
                UpdateSupport.toast(target, "\u65e0\u6cd5\u9a8c\u8bc1\u5b89\u88c5\u5305\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d");
            } finally {
                installVerifying.set(false);
            }
        } });
    }
}
