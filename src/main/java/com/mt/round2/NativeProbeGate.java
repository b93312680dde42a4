/*
 * Limits how many named native probes may be reserved or running at once, and ties each one to a
 * batch and a native epoch. A caller opens a batch, then acquires a Lease per source name, then
 * starts the lease, and finally completes or abandons it. Raising the batch number makes unstarted
 * leases from older batches refuse to start. beginReset blocks new work, and only the matching
 * confirmReset clears every lease and raises the native epoch.
 */
package com.mt.round2;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NativeProbeGate {
    private final int limit; private long batch, nativeEpoch, resetTicket; private boolean resetting;
    private final Map<String, Lease> outstanding = new LinkedHashMap<String, Lease>();
    public NativeProbeGate(int limit) {
        if (limit < 1) throw new IllegalArgumentException("Invalid probe limit");
        this.limit = limit;
    }
    public synchronized long beginBatch() { return ++batch; }
    public synchronized void invalidate() { ++batch; }
    public synchronized boolean current(long id) { return !resetting && batch == id; }
    /**
     * Refuses stale batches, empty names, a full gate or a name that already has a lease, so each
     * name holds at most one lease.
     */
    public synchronized Lease acquire(long id, String name) {
        if (!current(id) || name == null || name.isEmpty() || outstanding.size() >= limit
                || outstanding.containsKey(name)) return null;
        Lease lease = new Lease(name, id, nativeEpoch);
        outstanding.put(name, lease); return lease;
    }
    private boolean owns(Lease lease) {
        return lease != null && lease.nativeEpoch == nativeEpoch
                && outstanding.get(lease.sourceName) == lease;
    }
    public synchronized boolean start(Lease lease) {
        if (!owns(lease) || lease.started) return false;
        // A reserved lease from a superseded batch is released here instead of being started.
        if (!current(lease.batch)) { outstanding.remove(lease.sourceName); return false; }
        lease.started = true; return true;
    }
    public synchronized boolean abandonReserved(Lease lease) {
        if (!owns(lease) || lease.started) return false;
        outstanding.remove(lease.sourceName); return true;
    }
    public synchronized boolean completed(Lease lease) {
        if (!owns(lease) || !lease.started) return false;
        outstanding.remove(lease.sourceName); return true;
    }
    /**
     * Marks the lease without releasing it; the lease keeps its slot until it completes or a reset
     * is confirmed.
     */
    public synchronized boolean displayTimedOut(Lease lease) {
        if (!owns(lease)) return false;
        lease.displayTimedOut = true; return true;
    }
    public synchronized int outstandingCount() { return outstanding.size(); }
    public synchronized boolean allOutstandingTimedOut() {
        // An empty gate reports false, so having no probes is never read as all of them having
        // timed out.
        if (outstanding.isEmpty()) return false;
        for (Lease lease : outstanding.values()) {
            if (!lease.displayTimedOut) return false;
        }
        return true;
    }
    /**
     * Raising the batch here invalidates open batches at once. Each call issues a newer ticket, so
     * only the most recent reset can be confirmed.
     */
    public synchronized long beginReset() { resetting = true; ++batch; return ++resetTicket; }
    public synchronized boolean confirmReset(long ticket) {
        // Only the latest reset ticket completes the reset; all outstanding leases are dropped.
        if (!resetting || ticket != resetTicket) return false;
        // Raising nativeEpoch makes every lease issued before the reset fail ownership checks,
        // even if its holder still calls completed.
        ++nativeEpoch; outstanding.clear(); resetting = false; ++batch;
        return true;
    }
    public static final class Lease {
        public final String sourceName; public final long batch, nativeEpoch;
        private boolean started, displayTimedOut;
        private Lease(String source, long batch, long nativeEpoch) {
            sourceName = source; this.batch = batch; this.nativeEpoch = nativeEpoch;
        }
    }
}
