/*
 * Drives a Clash core instance, reached only through reflection, across three jobs: loading the
 * active imported profile as a local preview while the VPN service is off, loading a profile for
 * the service, and resetting the core when the service starts or stops. Every lifecycle change
 * bumps a shared epoch, and queued loads and resets compare against it so stale work is abandoned.
 * A fair single-permit semaphore serializes load, reset and wake calls, and a load keeps its
 * permit until the returned Kotlin job completes. Service flags are read back through the app's
 * status content provider and written as static fields on StatusProvider, with stopLock guarding
 * the stopping and failure flags and the scope that owns the pending cleanup.
 */
package com.mt.round2;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class CorePreview {
    private CorePreview() {}
    /**
     * Reads a public static field by reflection; used here for Kotlin object singletons such as
     * Clash.INSTANCE and Unit.INSTANCE.
     */
    static Object singleton(String type, String field) throws Exception { return Class.forName(type).getField(field).get(null); }
    /**
     * getMethod only finds public methods, inherited ones included, on the runtime class;
     * setAccessible lets the call go through when the declaring class itself is not public.
     * Exceptions thrown by the target arrive wrapped in InvocationTargetException.
     */
    static Object invoke(Object target, String name, Class<?>[] types, Object... args) throws Exception {
        Method method = target.getClass().getMethod(name, types); method.setAccessible(true); return method.invoke(target, args); }

    /**
     * Immutable snapshot of the three flags reported by the status provider in one call.
     */
    static final class ServiceStatus {
        final boolean running;
        final boolean stopping;
        final boolean failed;

        ServiceStatus(boolean running, boolean stopping, boolean failed) {
            this.running = running;
            this.stopping = stopping;
            this.failed = failed;
        }
    }

    /**
     * Calls method jituServiceRunning on the app's own "<package>.status" provider. All three keys
     * must come back as Boolean; a null bundle or a missing or mistyped key throws IOException
     * instead of defaulting to false, so an unreachable provider is never read as a stopped
     * service.
     */
    static ServiceStatus serviceStatus() throws Exception {
        Context context = VersionSupport.appContext();
        if (context == null) throw new IOException("Service status context unavailable");
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://" + context.getPackageName() + ".status");
        Bundle result = resolver.call(uri, "jituServiceRunning", null, null);
        Object running = result == null ? null : result.get("running");
        Object stopping = result == null ? null : result.get("stopping");
        Object failed = result == null ? null : result.get("cleanup_failed");
        if (!(running instanceof Boolean) || !(stopping instanceof Boolean) || !(failed instanceof Boolean)) {
            throw new IOException("Service status unavailable");
        }
        return new ServiceStatus((Boolean) running, (Boolean) stopping, (Boolean) failed);
    }

    /**
     * Each call is a fresh provider round trip; nothing is cached, so repeated checks in ensure
     * can see the state change between them.
     */
    static boolean serviceRunning() throws Exception {
        return serviceStatus().running;
    }

    /**
     * Leaves the combination of the three flags to ControlCleanup.stopped.
     */
    static boolean serviceStopped() throws Exception {
        ServiceStatus status = serviceStatus();
        return ControlCleanup.stopped(status.running, status.stopping, status.failed);
    }

    /**
     * Sets the public static jituServiceStopping field on StatusProvider; throws if the class or
     * field cannot be found.
     */
    private static void stopping(boolean value) throws Exception {
        Class.forName("com.github.kr328.clash.service.StatusProvider")
                .getField("jituServiceStopping").setBoolean(null, value);
    }

    private static void cleanupFailed(boolean value) throws Exception {
        Class.forName("com.github.kr328.clash.service.StatusProvider")
                .getField("jituServiceCleanupFailed").setBoolean(null, value);
    }

    /**
     * Records which scope owns the pending cleanup and raises the stopping flag after clearing any
     * earlier failure, all under stopLock so finishCleanup and the failure handlers agree on the
     * owner. Reflection errors are swallowed, leaving the flags as they were.
     */
    public static void serviceStopping(Object scope) {
        synchronized (stopLock) {
            stoppingScope = scope;
            try {
                cleanupFailed(false);
                stopping(true);
            } catch (Throwable ignored) {}
        }
    }

    /**
     * Clears the flags only if the caller's scope is still the pending owner and
     * ControlCleanup.finished accepts the job state with the current epoch and cleanedEpoch. A
     * later serviceStopping call replaces stoppingScope, so an older cleanup returns here without
     * touching the newer flags.
     */
    private static void finishCleanup(Object scope, Object job) throws Exception {
        synchronized (stopLock) {
            if (stoppingScope != scope) return;
            if (!ControlCleanup.finished(Boolean.TRUE.equals(invoke(job, "isCompleted", new Class<?>[0])), epoch.get(), cleanedEpoch)) return;
            cleanupFailed(false);
            stopping(false);
            stoppingScope = null;
        }
    }

    /**
     * Resolves the scope's Job through JobKt.getJob and runs afterCompletion once that job is
     * complete, either at once or from an invokeOnCompletion handler. If any reflection step
     * fails, cleanup is marked failed and stopping is dropped, but only when this scope is still
     * the pending owner.
     */
    public static void serviceCleanupFinished(Object scope) {
        try {
            Object context = invoke(scope, "getCoroutineContext", new Class<?>[0]);
            Class<?> contextType = Class.forName("kotlin.coroutines.CoroutineContext");
            Object job = Class.forName("kotlinx.coroutines.JobKt").getMethod("getJob", contextType).invoke(null, context);
            // Keeps the background reset from starting twice if afterCompletion is reached from
            // both the direct call and the completion handler.
            AtomicBoolean cleanupStarted = new AtomicBoolean();
            Runnable afterCompletion = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!Boolean.TRUE.equals(invoke(job, "isCompleted", new Class<?>[0]))) return;
                        // When the current epoch has already been cleaned, no new reset is needed
                        // and the flags can be cleared straight away.
                        if (ControlCleanup.finished(true, epoch.get(), cleanedEpoch)) {
                            finishCleanup(scope, job);
                            return;
                        }
                        // The core was not reset for the current epoch yet; do it once on a background thread.
                        if (!cleanupStarted.compareAndSet(false, true)) return;
                        Thread cleanup = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long observedEpoch;
                                    // The epoch is read under stopLock together with the owner
                                    // check, tying the reset to the lifecycle that was current
                                    // while this scope owned cleanup; if a start bumps the epoch
                                    // first, resetSerialized throws CancellationException and the
                                    // catch marks cleanup failed.
                                    synchronized (stopLock) {
                                        if (stoppingScope != scope) return;
                                        observedEpoch = epoch.get();
                                    }
                                    resetSerialized(singleton("com.github.kr328.clash.core.Clash", "INSTANCE"), observedEpoch);
                                    // finishCleanup compares cleanedEpoch with the current epoch,
                                    // so it must be set before that call.
                                    cleanedEpoch = observedEpoch;
                                    onlineWanted = false;
                                    // Clearing the preview identity makes the next ensure reload
                                    // instead of trusting a core that has just been reset.
                                    loadedId = "";
                                    loadedHash = "";
                                    SpeedRunner.invalidate();
                                    Telemetry.normal("vpn.stop", "ok");
                                    finishCleanup(scope, job);
                                } catch (Throwable throwable) {
                                    Telemetry.error(Telemetry.start("vpn.stop"), throwable, "CONFIG_VALIDATION_FAILED");
                                    synchronized (stopLock) {
                                        if (stoppingScope == scope) {
                                            try {
                                                cleanupFailed(true);
                                                stopping(false);
                                            } catch (Throwable ignored) {}
                                        }
                                    }
                                }
                            }
                        }, "JituStopCleanup");
                        // Daemon, so the cleanup thread alone does not keep the process alive.
                        cleanup.setDaemon(true);
                        cleanup.start();
                    } catch (Throwable ignored) {}
                }
            };
            if (Boolean.TRUE.equals(invoke(job, "isCompleted", new Class<?>[0]))) {
                afterCompletion.run();
                return;
            }
            completion(job, new java.util.concurrent.CountDownLatch(1),
                    new AtomicReference<Throwable>(), afterCompletion);
        } catch (Throwable ignored) {
            synchronized (stopLock) {
                if (stoppingScope == scope) {
                    try {
                        cleanupFailed(true);
                        stopping(false);
                    } catch (Throwable ignoredAgain) {}
                }
            }
        }
    }

    /**
     * Kotlin's Unit singleton, which the proxied Function1 returns.
     */
    static Object unit() throws Exception { return singleton("kotlin.Unit", "INSTANCE"); }

    /**
     * Builds <importedDir>/<active>, using String.valueOf so the active profile object's string
     * form becomes the directory name.
     */
    private static File imported(Context context, Object active) throws Exception {
        Class<?> files = Class.forName("com.github.kr328.clash.service.util.FilesKt");
        File base = (File) files.getMethod("getImportedDir", Context.class).invoke(null, context);
        return new File(base, String.valueOf(active));
    }

    /**
     * A new ServiceStore is created on every call.
     */
    private static Object store(Context context) throws Exception {
        return Class.forName("com.github.kr328.clash.service.store.ServiceStore").getConstructor(Context.class).newInstance(context);
    }

    private static Object active(Object profileStore) throws Exception { return invoke(profileStore, "getActiveProfile", new Class<?>[0]); }

    /**
     * Hashes config.yaml in 8 KiB chunks and returns 64 lowercase hex characters. Once more than
     * 16 MiB (16,777,216 bytes) has been read it throws IllegalStateException, so a file of
     * exactly that size passes and one byte more fails; the stream is closed in finally on both
     * paths.
     */
    private static String digest(File dir) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        InputStream input = new FileInputStream(new File(dir, "config.yaml"));
        try {
            byte[] buffer = new byte[8192]; long total = 0; int read;
            while ((read = input.read(buffer)) > 0) {
                total += read;
                if (total > 16L * 1024L * 1024L) throw new IllegalStateException("Profile too large");
                digest.update(buffer, 0, read);
            }
        } finally { input.close(); }
        StringBuilder text = new StringBuilder();
        // Masking with 255 maps a signed byte into 0..255, so -1 prints as "ff" instead of a
        // sign-extended value.
        for (byte item : digest.digest()) text.append(String.format("%02x", item & 255));
        return text.toString();
    }

    /**
     * The later of the directory and file modification times, so rewriting config.yaml or changing
     * the directory entries both move the stamp; lastModified gives 0 for a missing file.
     */
    private static long stamp(File dir) {
        File config = new File(dir, "config.yaml");
        return Math.max(dir.lastModified(), config.lastModified());
    }

    /**
     * Counts the core as loaded only when queryGroupNames(false) returns a List of at least two
     * names; one name or a non-List result counts as not loaded.
     */
    private static boolean hasGroups(Object client) throws Exception {
        Object names = invoke(client, "queryGroupNames", new Class<?>[]{boolean.class}, false);
        return names instanceof List && ((List<?>) names).size() > 1;
    }

    // Registers a Kotlin (Throwable?) -> Unit handler on the job via a dynamic proxy; runs once.
    private static void completion(Object job, final java.util.concurrent.CountDownLatch latch,
                                   final AtomicReference<Throwable> failure, final Runnable after) throws Exception {
        // The once flag limits after.run and the latch countdown to the first invoke. A Throwable
        // argument is stored as the job's failure cause, while a null argument means normal
        // completion. Object methods are answered locally so the proxy can be hashed and compared
        // by identity.
        Class<?> handler = Class.forName("kotlin.jvm.functions.Function1");
        final AtomicBoolean once = new AtomicBoolean();
        Object callback = Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler}, new java.lang.reflect.InvocationHandler() {
            @Override public Object invoke(Object proxy, Method method, Object[] items) throws Throwable {
                if (method.getName().equals("invoke")) {
                    if (once.compareAndSet(false, true)) {
                        if (items != null && items.length > 0 && items[0] instanceof Throwable) {
                            failure.set((Throwable) items[0]);
                        }
                        // countDown sits in finally so a waiter on the latch is released even when
                        // after throws.
                        try { after.run(); } finally { latch.countDown(); }
                    }
                    return unit();
                }
                if (method.getName().equals("toString")) return "CorePreviewCompletion";
                if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
                if (method.getName().equals("equals")) return proxy == items[0];
                return null;
            }
        });
        invoke(job, "invokeOnCompletion", new Class<?>[]{handler}, callback);
    }

    /**
     * Before a preview load, patches the Session override: all five listening ports set to 0, LAN
     * access off, bind address set to loopback, and the external controller, its TLS variant and
     * DNS listen set to empty strings.
     */
    private static void previewOverride(Object client) throws Exception {
        Class<?> override = Class.forName("com.github.kr328.clash.core.model.ConfigurationOverride");
        Class<?> slot = Class.forName("com.github.kr328.clash.core.Clash$OverrideSlot");
        Object value = override.getConstructor().newInstance();
        for (String name : new String[]{"setHttpPort", "setSocksPort", "setMixedPort", "setRedirectPort", "setTproxyPort"}) invoke(value, name, new Class<?>[]{Integer.class}, 0);
        invoke(value, "setAllowLan", new Class<?>[]{Boolean.class}, false);
        invoke(value, "setBindAddress", new Class<?>[]{String.class}, "127.0.0.1");
        invoke(value, "setExternalController", new Class<?>[]{String.class}, "");
        invoke(value, "setExternalControllerTLS", new Class<?>[]{String.class}, "");
        invoke(invoke(value, "getDns", new Class<?>[0]), "setListen", new Class<?>[]{String.class}, "");
        invoke(client, "patchOverride", new Class<?>[]{slot, override}, slot.getField("Session").get(null), value);
    }

    /**
     * Serializes whole ensure calls against each other only; service start and stop coordinate
     * with them through loadGate and the epoch instead.
     */
    private static final Object lock = new Object();
    // Serializes core load/reset/wake calls.
    private static final java.util.concurrent.Semaphore loadGate = new java.util.concurrent.Semaphore(1, true);
    /**
     * Guards stoppingScope and the writes to the StatusProvider flags.
     */
    private static final Object stopLock = new Object();
    /**
     * -1 means no epoch has been cleaned since the last start; epochs start at 0 and only rise, so
     * -1 never equals a current epoch.
     */
    private static volatile long cleanedEpoch = -1L;
    /**
     * Read and written only under stopLock.
     */
    private static Object stoppingScope;
    /**
     * loadedId, loadedStamp and loadedHash identify the preview ensure last woke; the stop paths
     * reset loadedId and loadedHash.
     */
    private static String loadedId = "";
    private static long loadedStamp = -1L;
    private static String loadedHash = "";
    // Bumped on every service lifecycle change; stale operations compare against it.
    private static final AtomicLong epoch = new AtomicLong();
    /**
     * Epoch in which a service load last completed without error; waitOnline waits for it to match
     * the current epoch.
     */
    private static volatile long onlineLoaded = -1L;
    /**
     * True from a service start until a service load completes or stop cleanup finishes; while
     * set, ensure refuses to start or keep a preview.
     */
    private static volatile boolean onlineWanted = false;

    /**
     * Bumping the epoch cancels any queued preview load or reset from an earlier lifecycle at its
     * next epoch check, and clearing onlineLoaded makes waitOnline block until the new service
     * load finishes.
     */
    public static void serviceStarting() {
        cleanedEpoch = -1L;
        onlineWanted = true;
        onlineLoaded = -1L;
        epoch.incrementAndGet();
        SpeedRunner.invalidate();
        Telemetry.start("vpn.start");
    }

    /**
     * Same state changes as serviceStarting, then resets the core in the new epoch; a further
     * lifecycle change before the gate is taken turns the reset into a CancellationException.
     */
    public static void beginService(Object client) throws Exception {
        cleanedEpoch = -1L;
        onlineWanted = true;
        onlineLoaded = -1L;
        long serviceEpoch = epoch.incrementAndGet();
        resetSerialized(client, serviceEpoch);
    }

    /**
     * onlineWanted stays raised during the reset so ensure will not start a preview meanwhile. It
     * is dropped, and the preview identity cleared, only if no newer event bumped the epoch after
     * this stop. Failures are reported and rethrown, and SpeedRunner.invalidate runs either way.
     */
    public static void endService(Object client) throws Exception {
        onlineWanted = true;
        onlineLoaded = -1L;
        long stopEpoch = epoch.incrementAndGet();
        try {
            resetSerialized(client, stopEpoch);
            cleanedEpoch = stopEpoch;
            if (epoch.get() == stopEpoch) {
                onlineWanted = false;
                loadedId = "";
                loadedHash = "";
            }
            Telemetry.normal("vpn.stop", "ok");
        } catch (Exception e) {
            Telemetry.error(Telemetry.start("vpn.stop"), e, "CONFIG_VALIDATION_FAILED");
            throw e;
        } finally {
            SpeedRunner.invalidate();
        }
    }

    /**
     * Waits up to 20 seconds for the gate, then checks the epoch after acquiring it, so a reset
     * queued behind a newer lifecycle event is abandoned instead of wiping the newer state.
     */
    private static void resetSerialized(Object client, long lifecycleEpoch) throws Exception {
        if (!loadGate.tryAcquire(20, java.util.concurrent.TimeUnit.SECONDS)) {
            throw new java.util.concurrent.TimeoutException("Imported profile load busy");
        }
        try {
            if (lifecycleEpoch != epoch.get()) {
                throw new java.util.concurrent.CancellationException("Core lifecycle changed");
            }
            invoke(client, "reset", new Class<?>[0]);
        } finally {
            loadGate.release();
        }
    }

    // Holds the load gate until the load job completes.
    private static Object gatedLoad(final Object client, final java.io.File directory,
                                    final boolean preview, final long lifecycleEpoch) throws Exception {
        // The permit is released exactly once: by afterCompletion when the load job finishes, or
        // by the catch when anything fails before the handler is registered. The compareAndSet
        // keeps the two paths from releasing twice.
        if (!loadGate.tryAcquire(20, java.util.concurrent.TimeUnit.SECONDS)) {
            throw new java.util.concurrent.TimeoutException("Imported profile load busy");
        }
        final AtomicBoolean permitReleased = new AtomicBoolean();
        final Runnable release = new Runnable() {
            @Override public void run() {
                if (permitReleased.compareAndSet(false, true)) loadGate.release();
            }
        };
        try {
            // A preview is refused while the service wants or holds the core; serviceRunning makes
            // a provider call that can throw, and the catch then releases the gate.
            if (lifecycleEpoch != epoch.get() || (preview && (onlineWanted || serviceRunning())))
                throw new java.util.concurrent.CancellationException("Core lifecycle changed");
            if (preview) previewOverride(client);
            Object loaded = invoke(client, "load", new Class<?>[]{java.io.File.class}, directory);
            final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
            Runnable afterCompletion = new Runnable() {
                @Override public void run() {
                    try {
                        // Only a service load that finished without error in the still-current
                        // epoch marks the core online; a preview or a stale load just releases the
                        // gate.
                        if (preview || lifecycleEpoch != epoch.get() || failure.get() != null) return;
                        ControlPlane.applyDefaultLoaded(client);
                        onlineLoaded = lifecycleEpoch;
                        onlineWanted = false;
                    } finally {
                        release.run();
                    }
                }
            };
            completion(loaded, new java.util.concurrent.CountDownLatch(1), failure, afterCompletion);
            return loaded;
        } catch (Exception throwable) {
            release.run();
            throw throwable;
        }
    }

    /**
     * Each service load opens a new epoch, cancelling earlier loads and resets that have not yet
     * passed their epoch check.
     */
    public static Object loadForService(Object client, java.io.File directory) throws Exception {
        onlineWanted = true;
        onlineLoaded = -1L;
        long lifecycleEpoch = epoch.incrementAndGet();
        return gatedLoad(client, directory, false, lifecycleEpoch);
    }

    /**
     * Returns at once when the service is not running; otherwise polls every 25 ms until the
     * current epoch's service load completes, and throws TimeoutException after 20 seconds.
     */
    private static void waitOnline() throws Exception {
        long started = System.currentTimeMillis();
        while (serviceRunning() && onlineLoaded != epoch.get()) {
            if (System.currentTimeMillis() - started > 20_000) {
                throw new java.util.concurrent.TimeoutException("VPN core not ready");
            }
            Thread.sleep(25);
        }
    }

    /**
     * Refuses to run while a stop cleanup is pending or has failed. If the service is running, it
     * only waits for the service's own load; otherwise, under lock, it loads the active imported
     * profile as a preview and wakes the core.
     */
    public static void ensure(Context context) throws Exception {
        ServiceStatus status = serviceStatus();
        if (status.stopping || status.failed) {
            throw new IOException("Core cleanup is not complete");
        }
        if (serviceRunning()) {
            waitOnline();
            if (serviceRunning()) return;
        }
        synchronized (lock) {
            Object profiles = store(context); Object client = singleton("com.github.kr328.clash.core.Clash", "INSTANCE");
            // If the profile changes while it loads, the loop loads again; a change on the second
            // pass as well ends in the exception after the loop.
            for (int pass = 0; pass < 2; pass++) {
                if (serviceRunning()) { waitOnline(); if (serviceRunning()) return; }
                // The epoch is captured before reading the profile, so any lifecycle event from
                // here on cancels this preview.
                long preparingEpoch = epoch.get();
                Object active = active(profiles); if (active == null) { Telemetry.error(Telemetry.start("node.list"), null, "NO_PROFILE"); return; }
                File directory = imported(context, active); if (!directory.isDirectory() || !new File(directory, "config.yaml").isFile()) { Telemetry.error(Telemetry.start("node.list"), null, "NO_PROFILE"); return; }
                long opened = stamp(directory); String opened_hash = digest(directory);
                // Skips the load when the id, stamp and hash match the last preview, no service
                // load is wanted, and the core still reports groups.
                if (String.valueOf(active).equals(loadedId) && opened == loadedStamp && opened_hash.equals(loadedHash) && !onlineWanted && hasGroups(client)) return;
                Telemetry.Span span = Telemetry.start("node.list");
                Object loaded;
                // Cancellation means the service took the core or the epoch moved, so this waits
                // for the service load instead of previewing.
                try { loaded = gatedLoad(client, directory, true, preparingEpoch); } catch (final java.util.concurrent.CancellationException cancelled) { waitOnline(); return; }
                final java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1); final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
                Runnable afterCompletion = new Runnable() { @Override public void run() {} };
                completion(loaded, latch, failure, afterCompletion);
                // This second handler on the same job lets ensure block for up to 20 seconds,
                // while gatedLoad's own handler releases the gate.
                if (!latch.await(20, java.util.concurrent.TimeUnit.SECONDS)) throw new java.util.concurrent.TimeoutException("Imported profile load timeout");
                if (failure.get() != null) { Telemetry.error(span, failure.get(), "CONFIG_VALIDATION_FAILED"); throw new IllegalStateException("Imported profile load failed", failure.get()); }
                Telemetry.end(span);
                // The service took over during the load, so the preview is not kept.
                if (serviceRunning() || onlineWanted || preparingEpoch != epoch.get()) { waitOnline(); return; }
                // Only keep the preview if the profile did not change while it was loading.
                if (active.equals(active(profiles)) && opened == stamp(directory) && opened_hash.equals(digest(directory))) {
                    if (!loadGate.tryAcquire(20, java.util.concurrent.TimeUnit.SECONDS)) throw new java.util.concurrent.TimeoutException("Imported profile wake busy");
                    try {
                        // Rechecked under the gate because the service may have started while
                        // waiting for it; the preview identity is recorded only after suspendCore
                        // returns.
                        if (serviceRunning() || onlineWanted || preparingEpoch != epoch.get()) return;
                        invoke(client, "suspendCore", new Class<?>[]{boolean.class}, false);
                        loadedId = String.valueOf(active); loadedStamp = opened; loadedHash = opened_hash; return;
                    } finally { loadGate.release(); }
                }
            }
            // Reached only when the profile changed during both passes.
            throw new IllegalStateException("Imported profile changed; retry");
        }
    }
}
