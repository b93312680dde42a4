/*
 * Collects the dashboard adapter's rows, groups them into one request per source name, and probes
 * each name through the manager's healthCheckElement suspend call on a small thread pool, all
 * inside a coroutine started by withClash on the IO dispatcher. run installs a Batch once the
 * coroutine body runs; pump leases gate slots and submits dispatch jobs, and each native reply,
 * failure or 8-second display deadline is posted back to the main thread and ends in display.
 * Threads share current, owner and the gate, and current is replaced only under the batches lock.
 * A batch finishes once, by resuming the coroutine's SafeContinuation with Unit or a cancellation
 * failure.
 */
package com.mt.round2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs latency probes for the rows of the latency dashboard through the
 * manager's native health check, bounded by a {@link NativeProbeGate}.
 * A native reply and a local display timeout share one display flag per
 * request, so a row is updated only once.
 */
public final class SpeedRunner {
    /**
     * The gate and the pool both allow four at once; the pool's queue holds eight more tasks and
     * rejects anything beyond that, which pump turns into a failed row.
     */
    private static final NativeProbeGate gate = new NativeProbeGate(4);
    private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(
            4, 4, 30L, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(8),
            new ThreadFactory() {
                @Override public Thread newThread(Runnable r) {
                    // Daemon threads do not keep the JVM from exiting while a probe is still
                    // blocked.
                    Thread t = new Thread(r, "JituNativeProbe");
                    t.setDaemon(true);
                    return t;
                }
            });
    /**
     * Most batch work is posted here, so that pump, display and the counters they share run on the
     * main thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Object batches = new Object();
    /**
     * The batch allowed to pump; posted tasks and pool threads read it without the lock, hence
     * volatile.
     */
    private static volatile Batch current;
    /**
     * Held weakly so that invalidate(Object) can tell whether the caller started the last run
     * without keeping that fragment alive.
     */
    private static volatile WeakReference<Object> owner = new WeakReference<Object>(null);

    private SpeedRunner() {}

    /**
     * Detaches the batch under the lock, but cancels it outside the lock, because cancel resumes
     * the coroutine and posts work.
     */
    public static void invalidate() {
        Batch previous;
        synchronized (batches) {
            gate.invalidate();
            previous = current;
            current = null;
        }
        if (previous != null) previous.cancel();
    }

    /** Invalidate only the batch owned by the caller's Fragment instance. */
    public static void invalidate(Object fragment) {
        // Identity comparison; once the reference has been cleared, only a null argument matches.
        if (owner.get() == fragment) invalidate();
    }

    /**
     * Cancels like invalidate but returns the gate's reset token, which the caller later hands to
     * confirmNativeReset.
     */
    public static long beginNativeReset() {
        Batch detached;
        long token;
        synchronized (batches) {
            token = gate.beginReset();
            detached = current;
            current = null;
        }
        if (detached != null) detached.cancel();
        return token;
    }

    public static boolean confirmNativeReset(long token) {
        synchronized (batches) { return gate.confirmReset(token); }
    }

    /**
     * getMethod finds only public methods, inherited ones included; privateCall's
     * getDeclaredMethod also finds non-public methods, but only those declared on the runtime
     * class itself. Exceptions from the target arrive wrapped in InvocationTargetException, which
     * actual unwraps.
     */
    private static Object call(Object target, String method, Class<?>[] types,
                               Object... args) throws Exception {
        Method m = target.getClass().getMethod(method, types);
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    private static Object privateCall(Object target, String method, Class<?>[] types,
                                      Object... args) throws Exception {
        Method m = target.getClass().getDeclaredMethod(method, types);
        m.setAccessible(true);
        return m.invoke(target, args);
    }

    private static Class<?> cls(String name) throws Exception { return Class.forName(name); }

    /**
     * Kotlin's Unit singleton, the normal result of a finished suspend lambda.
     */
    private static Object unit() throws Exception {
        return cls("kotlin.Unit").getField("INSTANCE").get(null);
    }

    /**
     * Wraps the throwable as a Kotlin Result failure, so resuming with it makes the suspended
     * caller throw.
     */
    private static Object failure(Throwable t) throws Exception {
        return cls("kotlin.ResultKt").getMethod("createFailure", Throwable.class).invoke(null, t);
    }

    /**
     * Any reflection error counts as not visible, which makes live() false and leads to
     * cancellation.
     */
    private static boolean visible(Object fragment) {
        try {
            return Boolean.TRUE.equals(call(fragment, "isAdded", new Class[0]))
                    && call(fragment, "getView", new Class[0]) != null;
        } catch (Exception ignored) { return false; }
    }

    private static boolean resumed(Object fragment) {
        try { return Boolean.TRUE.equals(call(fragment, "isResumed", new Class[0])); }
        catch (Exception ignored) { return false; }
    }

    /**
     * Reads the Job from the caller continuation's context; a context with no Job counts as
     * active, and any exception counts as inactive.
     */
    private static boolean active(Object context) {
        try {
            Object ctx = call(context, "getContext", new Class[0]);
            Object key = cls("kotlinx.coroutines.Job").getField("Key").get(null);
            Object job = call(ctx, "get", new Class[]{cls("kotlin.coroutines.CoroutineContext$Key")}, key);
            return job == null || Boolean.TRUE.equals(call(job, "isActive", new Class[0]));
        } catch (Exception ignored) { return false; }
    }

    private static Throwable actual(Throwable t) {
        return t instanceof InvocationTargetException && ((InvocationTargetException) t).getCause() != null
                ? ((InvocationTargetException) t).getCause() : t;
    }

    /** Pumps whichever batch is current when the main thread runs the posted task. */
    private static void pumpCurrent() {
        main.post(new Runnable() {
            @Override public void run() {
                Batch batch = current;
                if (batch != null) batch.pump();
            }
        });
    }

    /**
     * Weak references stop a posted task from holding a discarded batch; if either object is gone,
     * nothing happens. The pump afterwards lets a waiting request take the slot.
     */
    private static void postFailure(final WeakReference<Batch> batchRef, final WeakReference<Request> requestRef,
                                    final Throwable error) {
        main.post(new Runnable() {
            @Override public void run() {
                Batch batch = batchRef.get();
                Request request = requestRef.get();
                if (batch == null || request == null) return;
                batch.display(request, null, error);
                if (!batch.closed.get()) batch.pump();
            }
        });
    }

    private static void terminal(final NativeProbeGate.Lease lease, final WeakReference<Batch> batchRef,
                                 final WeakReference<Request> requestRef, final Object result) {
        // The reply is posted only when the gate accepts the lease as completed; otherwise it is
        // dropped here.
        if (!gate.completed(lease)) return;
        main.post(new Runnable() {
            @Override public void run() {
                Batch batch = batchRef.get();
                Request request = requestRef.get();
                if (batch != null && request != null) {
                    Throwable error = null;
                    // A non-Number result is a Kotlin Result: throwOnFailure throws the stored
                    // failure, which actual unwraps; if it returns, the probe succeeded without a
                    // delay and is reported as an IllegalStateException.
                    if (!(result instanceof Number)) {
                        try {
                            cls("kotlin.ResultKt").getMethod("throwOnFailure", Object.class)
                                    .invoke(null, result);
                            error = new IllegalStateException("Native probe returned no delay");
                        } catch (Throwable t) {
                            error = actual(t);
                        }
                    }
                    batch.display(request, result instanceof Number ? (Number) result : null, error);
                }
                // Pumps the batch that is current now, not necessarily the one this reply belonged
                // to, since a gate slot has just been freed.
                Batch next = current;
                if (next != null) next.pump();
            }
        });
    }

    /**
     * Returns Unit at once when the feature is off or no row has a name; otherwise returns what
     * withClash returns, which may be the coroutine-suspended marker.
     */
    public static Object run(final Object fragment, final Object caller) throws Exception {
        if (!ControlPlane.feature("latency_test")) return unit();
        final long token;
        Batch previous;
        // Starting a run cancels any previous batch and records this fragment as owner before any
        // row is read.
        synchronized (batches) {
            token = gate.beginBatch();
            previous = current;
            current = null;
            owner = new WeakReference<Object>(fragment);
        }
        if (previous != null) previous.cancel();
        Object adapter = privateCall(fragment, "getRvAdapter", new Class[0]);
        @SuppressWarnings("unchecked")
        List<Object> rows = new ArrayList<Object>((List<Object>) call(adapter, "getItems", new Class[0]));
        // Keeps first-seen order: rows A, B, A give request A with two rows and request B with
        // one, so each name is probed once and its result is written to every row that has it.
        Map<String, Request> distinct = new LinkedHashMap<String, Request>();
        for (Object row : rows) {
            String name = (String) call(row, "getSourceName", new Class[0]);
            if (name == null || name.isEmpty()) continue;
            Request request = distinct.get(name);
            if (request == null) {
                request = new Request(name);
                distinct.put(name, request);
            }
            request.rows.add(row);
        }
        if (distinct.isEmpty()) return unit();
        final List<Request> all = new ArrayList<Request>(distinct.values());
        final Telemetry.Span aggregate = Telemetry.start("node.probe");
        Class<?> fn2 = cls("kotlin.jvm.functions.Function2");
        Class<?> ctxType = cls("kotlin.coroutines.CoroutineContext");
        Class<?> continuation = cls("kotlin.coroutines.Continuation");
        Object dispatcher = cls("kotlinx.coroutines.Dispatchers").getMethod("getIO").invoke(null);
        // Acts as the suspend lambda: a[0] is the receiver that withClash passes, used as manager,
        // and a[1] is the continuation; every other method returns null, except toString.
        Object function = Proxy.newProxyInstance(fn2.getClassLoader(), new Class[]{fn2},
            new InvocationHandler() {
                @Override public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                    if (!m.getName().equals("invoke")) {
                        return m.getName().equals("toString") ? "JituBoundedProbe" : null;
                    }
                    // SafeContinuation lets getOrThrow return the suspended marker now, and finish
                    // resumes it later.
                    Object safe = cls("kotlin.coroutines.SafeContinuation")
                            .getConstructor(cls("kotlin.coroutines.Continuation")).newInstance(a[1]);
                    final Batch next = new Batch(fragment, caller, a[0], safe, token, all, aggregate);
                    synchronized (batches) {
                        // Installs the batch only if no newer run, reset or invalidate has changed
                        // the gate token; otherwise begin finds live() false and cancels, which
                        // resumes the coroutine with a cancellation.
                        if (gate.current(token)) current = next;
                    }
                    main.post(new Runnable() { @Override public void run() { next.begin(); } });
                    return call(safe, "getOrThrow", new Class[0]);
                }
            });
        return cls("com.mt.utils.RemoteKt").getMethod("withClash", ctxType, fn2, continuation)
                .invoke(null, dispatcher, function, caller);
    }

    /**
     * One probe per distinct name; displayed is the once-only flag contested by the reply,
     * failure, deadline and skip paths.
     */
    private static final class Request {
        final String name;
        final List<Object> rows = new ArrayList<Object>();
        final AtomicBoolean displayed = new AtomicBoolean();
        volatile NativeProbeGate.Lease lease;
        volatile Runnable timeout;
        volatile Telemetry.Span trace;
        Request(String name) { this.name = name; }
    }

    /**
     * waiting holds requests not yet given a lease; remaining counts requests neither displayed
     * nor skipped, and finish runs when it reaches 0.
     */
    private static final class Batch {
        final Object fragment, caller, manager, safe;
        final long id;
        final Telemetry.Span trace;
        final List<Request> all;
        final ArrayList<Request> waiting;
        final AtomicBoolean closed = new AtomicBoolean();
        int remaining;
        Runnable blockedTimeout;

        Batch(Object fragment, Object caller, Object manager, Object safe, long id,
              List<Request> all, Telemetry.Span trace) {
            this.fragment = fragment; this.caller = caller; this.manager = manager;
            this.safe = safe; this.id = id; this.trace = trace;
            this.all = all; this.waiting = new ArrayList<Request>(all);
            this.remaining = all.size();
        }

        /**
         * Any failed check means the batch should stop; callers then cancel or ignore the event.
         */
        boolean live() {
            return !closed.get() && gate.current(id) && current == this
                    && ControlPlane.feature("latency_test")
                    && active(caller) && visible(fragment) && resumed(fragment);
        }

        void notifyRow(Object row) {
            try { privateCall(fragment, "notifyItemSafely", new Class[]{row.getClass()}, row); }
            catch (Exception ignored) { }
        }

        /**
         * Turns the in-progress mark on, clearing the old timeout mark, or off; errors are
         * swallowed per row, so one bad row does not stop the rest.
         */
        void testing(Request request, boolean value) {
            for (Object row : request.rows) {
                try {
                    call(row, "setTesting", new Class[]{boolean.class}, value);
                    if (value) call(row, "setTimeout", new Class[]{boolean.class}, false);
                    notifyRow(row);
                } catch (Exception ignored) { }
            }
        }

        void begin() {
            if (!live()) { cancel(); return; }
            for (Request request : all) testing(request, true);
            pump();
        }

        /**
         * A null lease means no slot is free now, so the request stays in waiting for a later
         * pump. It is removed from waiting before execute so that it is submitted only once.
         */
        void pump() {
            if (!live()) { cancel(); return; }
            for (Iterator<Request> i = waiting.iterator(); i.hasNext();) {
                final Request request = i.next();
                NativeProbeGate.Lease lease = gate.acquire(id, request.name);
                if (lease == null) continue;
                request.lease = lease;
                request.trace = Telemetry.start("node.probe");
                i.remove();
                try {
                    pool.execute(new Runnable() {
                        @Override public void run() { dispatch(request); }
                    });
                } catch (RejectedExecutionException e) {
                    // The pool's queue is full: the lease is returned and the request is shown as
                    // failed.
                    gate.abandonReserved(lease);
                    display(request, null, e);
                }
            }
            // True while some leased request is still undisplayed, because its reply or deadline
            // will pump again.
            boolean deliverable = false;
            for (Request request : all) {
                if (request.lease != null && !request.displayed.get()) {
                    deliverable = true;
                    break;
                }
            }
            // Requests are waiting but nothing in flight will trigger a pump: skip them now if the
            // gate reports that every outstanding probe is past its deadline, or else arm a single
            // 8-second timer that skips them.
            if (!waiting.isEmpty() && !deliverable) {
                if (gate.allOutstandingTimedOut()) {
                    skipWaiting();
                    return;
                }
                if (blockedTimeout == null) {
                    blockedTimeout = new Runnable() {
                        @Override public void run() {
                            blockedTimeout = null;
                            if (live()) skipWaiting();
                            else cancel();
                        }
                    };
                    main.postDelayed(blockedTimeout, 8000L);
                }
            } else if (blockedTimeout != null) {
                main.removeCallbacks(blockedTimeout);
                blockedTimeout = null;
            }
            finishIfDisplayed();
        }

        void skipWaiting() {
            // Shows a toast only when at least one request is being skipped.
            if (!waiting.isEmpty()) try {
                UpdateSupport.toast((Context) call(fragment, "requireContext", new Class[0]),
                        "旧测速尚未结束，部分线路未测速，请稍后重试");
            } catch (Exception ignored) { }
            for (Request request : new ArrayList<Request>(waiting)) {
                waiting.remove(request);
                // compareAndSet keeps remaining from dropping twice for a request that a reply
                // displayed first.
                if (request.displayed.compareAndSet(false, true)) {
                    testing(request, false);
                    remaining--;
                }
            }
            finishIfDisplayed();
        }

        /**
         * Does nothing once the batch is not live, so stale replies leave rows alone.
         */
        void display(Request request, Number value, Throwable failure) {
            if (!live()) return;
            if (!request.displayed.compareAndSet(false, true)) return;
            if (request.timeout != null) main.removeCallbacks(request.timeout);
            // A valid delay is 0 to 32766. A value of 120 sets delay 120 with timeout false; null
            // sets delay -1 with timeout true; 40000 sets delay 40000 with timeout true and the
            // TIMEOUT tag.
            boolean valid = value != null && value.intValue() >= 0 && value.intValue() < 32767;
            if (valid) Telemetry.end(request.trace);
            else Telemetry.error(request.trace, failure,
                    failure instanceof TimeoutException || value != null ? "TIMEOUT" : "NETWORK_ERROR");
            for (Object row : request.rows) {
                try {
                    call(row, "setTesting", new Class[]{boolean.class}, false);
                    call(row, "setDelay", new Class[]{int.class}, value == null ? -1 : value.intValue());
                    call(row, "setTimeout", new Class[]{boolean.class}, !valid);
                    notifyRow(row);
                } catch (Exception ignored) { }
            }
            remaining--;
            finishIfDisplayed();
        }

        void finishIfDisplayed() {
            if (remaining == 0) finish(false);
        }

        void finish(boolean cancelled) {
            // closed makes finish run only once, whether it is reached by completion or by cancel.
            if (!closed.compareAndSet(false, true)) return;
            if (blockedTimeout != null) main.removeCallbacks(blockedTimeout);
            for (Request request : all) {
                if (request.timeout != null) main.removeCallbacks(request.timeout);
                gate.abandonReserved(request.lease);
            }
            synchronized (batches) { if (current == this) current = null; }
            try {
                // The coroutine resumes with Unit only if the batch was not cancelled, its token
                // is still current and the caller is active; in every other case it resumes with a
                // CancellationException.
                boolean resume = !cancelled && gate.current(id) && active(caller);
                if (resume) Telemetry.end(trace);
                call(safe, "resumeWith", new Class[]{Object.class},
                        resume ? unit()
                               : failure(new CancellationException("Native probe batch cancelled")));
            } catch (Exception ignored) { }
        }

        /**
         * The rows' in-progress marks are cleared later on the main thread, and only if no newer
         * batch is current and the fragment is still visible, so a new run's marks are not wiped.
         */
        void cancel() {
            finish(true);
            main.post(new Runnable() {
                @Override public void run() {
                    if (current != null || !visible(fragment)) return;
                    for (Request request : all) testing(request, false);
                }
            });
        }

        /**
         * Runs on a pool thread. Builds a Continuation proxy whose resumeWith routes to terminal
         * and whose context is empty; if setup fails, the lease is returned, the failure is posted
         * and the current batch is pumped.
         */
        void dispatch(final Request request) {
            final NativeProbeGate.Lease lease = request.lease;
            final WeakReference<Batch> batchRef = new WeakReference<Batch>(this);
            final WeakReference<Request> requestRef = new WeakReference<Request>(request);
            final Method health;
            final Object suspended;
            final Object cont;
            try {
                if (!live()) {
                    gate.abandonReserved(lease);
                    pumpCurrent();
                    return;
                }
                Class<?> continuation = cls("kotlin.coroutines.Continuation");
                health = manager.getClass().getMethod("healthCheckElement", String.class, continuation);
                health.setAccessible(true);
                final Object empty = cls("kotlin.coroutines.EmptyCoroutineContext")
                        .getField("INSTANCE").get(null);
                suspended = cls("kotlin.coroutines.intrinsics.IntrinsicsKt")
                        .getMethod("getCOROUTINE_SUSPENDED").invoke(null);
                cont = Proxy.newProxyInstance(continuation.getClassLoader(),
                        new Class[]{continuation}, new InvocationHandler() {
                    @Override public Object invoke(Object p, Method m, Object[] a) {
                        if (m.getName().equals("getContext")) return empty;
                        if (m.getName().equals("resumeWith")) {
                            Object result = a == null || a.length == 0 ? null : a[0];
                            terminal(lease, batchRef, requestRef, result);
                            return null;
                        }
                        if (m.getName().equals("toString")) return "JituProbeContinuation";
                        if (m.getName().equals("hashCode")) return System.identityHashCode(p);
                        if (m.getName().equals("equals")) return a != null && a.length > 0 && p == a[0];
                        return null;
                    }
                });
            } catch (Throwable t) {
                gate.abandonReserved(lease);
                postFailure(batchRef, requestRef, actual(t));
                pumpCurrent();
                return;
            }
            // An 8-second display deadline that runs whatever the native side does; whichever of
            // the deadline and the reply reaches display first wins through displayed.
            request.timeout = new Runnable() {
                @Override public void run() {
                    gate.displayTimedOut(lease);
                    Batch batch = batchRef.get();
                    Request target = requestRef.get();
                    if (batch == null || target == null) return;
                    batch.display(target, null, new TimeoutException("Native probe display deadline"));
                    if (!batch.closed.get()) batch.pump();
                }
            };
            main.postDelayed(request.timeout, 8000L);
            // The gate may refuse to start the lease; the deadline is then removed and the slot
            // given back.
            if (!live() || !gate.start(lease)) {
                gate.abandonReserved(lease);
                main.removeCallbacks(request.timeout);
                pumpCurrent();
                return;
            }
            try {
                Object result = health.invoke(manager, request.name, cont);
                // A direct return instead of the suspended marker is a completed call and is
                // handled now; otherwise the proxy's resumeWith delivers the result later.
                if (result != suspended) terminal(lease, batchRef, requestRef, result);
            } catch (Throwable t) {
                // A thrown error is posted only when gate.displayTimedOut(lease) returns true.
                if (gate.displayTimedOut(lease)) postFailure(batchRef, requestRef, actual(t));
            }
        }
    }
}
