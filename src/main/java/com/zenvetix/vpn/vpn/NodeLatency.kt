/*
 * Measures node latency one node at a time through a native bridge and publishes progress to a
 * single observer as immutable snapshots. request replaces any running batch and queues the work
 * on one worker thread. That thread checks that the nodes still belong to the authorized profile,
 * then either reuses the core of a connected VPN or claims and loads a probe-only core. It then
 * runs SequentialLatency, whose callbacks publish progress on NativeExecution.executor after
 * passing fence. cancel and beforeCoreMutation stop a batch, and finally releases any core the
 * batch claimed.
 */
package com.zenvetix.vpn.vpn

import android.content.Context
import com.github.kr328.clash.core.bridge.Bridge
import com.zenvetix.vpn.data.AccountRepository
import com.zenvetix.vpn.data.ApiFailure
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

object NodeLatency {
    /**
     * revision grows by one on every change so observers can spot updates; values maps node name
     * to milliseconds, with 0 for a node that was not measured.
     */
    data class Snapshot(
        val revision: Long = 0,
        val pending: Boolean = false,
        val values: Map<String, Int> = emptyMap(),
        val failure: ApiFailure? = null,
        val activeNode: String? = null,
        val waitingNodes: Set<String> = emptySet(),
        val requestId: Long = 0,
    )

    /**
     * One per request; epoch stays 0 until the batch binds to a native core epoch, and job holds
     * the id of the latest native probe so cancel can abort it.
     */
    private class Batch(val token: String, val owner: Any) {
        val requestId = ids.incrementAndGet()

        @Volatile
        var epoch = 0L

        @Volatile
        var cancelled = false

        @Volatile
        var job = 0L
    }

    private val lock = Any()
    private val ids = AtomicLong()
    /**
     * A single thread runs batches one after another; a replaced batch stops at its next fence.
     */
    private val worker = Executors.newSingleThreadExecutor()

    @Volatile
    private var accountToken: String? = null

    @Volatile
    private var current = Snapshot()

    @Volatile
    private var batch: Batch? = null
    private var observer: (() -> Unit)? = null
    private var observerOwner: Any? = null

    /**
     * A null or different account token gets an empty Snapshot, so one account never sees another
     * account's results.
     */
    fun snapshot(token: String?): Snapshot {
        return if (token != null && token == accountToken) current else Snapshot()
    }

    /**
     * Only one observer is kept; a later call replaces the earlier one, and cancel uses owner to
     * clear just its own callback.
     */
    fun observe(owner: Any, callback: () -> Unit) {
        synchronized(lock) {
            observerOwner = owner
            observer = callback
        }
    }

    /**
     * Results from a replaced or cancelled batch are dropped; revision is taken from current, not
     * from value, and the observer runs on the publishing thread while the lock is held.
     */
    private fun publish(b: Batch, value: Snapshot) {
        synchronized(lock) {
            if (batch != b || b.cancelled) return
            current = value.copy(revision = current.revision + 1, requestId = b.requestId)
            observer?.invoke()
        }
    }

    /**
     * A null owner stops any batch and clears any observer; otherwise both are touched only when
     * the owner is the same instance. Measured values and failure are kept.
     */
    fun cancel(owner: Any? = null) {
        synchronized(lock) {
            val b = batch
            if (b != null && (owner == null || b.owner === owner)) {
                b.cancelled = true
                val job = b.job
                if (job > 0) LatencyBridge.nativeCancel(job)
                current = current.copy(
                    revision = current.revision + 1,
                    pending = false,
                    waitingNodes = emptySet(),
                    activeNode = null,
                )
            }
            if (owner == null || observerOwner === owner) {
                observer = null
                observerOwner = null
            }
        }
    }

    internal fun beforeCoreMutation(owner: Long? = null) {
        val b = batch ?: return
        // Cancels only a batch already bound to an epoch; for a batch with epoch 7, owner 8 is
        // ignored while owner 7 or null cancels.
        if (b.epoch == 0L || (owner != null && owner != b.epoch)) return
        cancel()
    }

    fun request(
        context: Context,
        repository: AccountRepository,
        visibleOrder: List<String>,
        owner: Any,
    ): Boolean {
        val token = repository.session.token() ?: return false
        // Duplicates are removed and the list is capped at 100 names, so ["a","b","a"] becomes
        // ["a","b"].
        val order = visibleOrder.distinct().take(100)
        if (order.isEmpty()) return false
        val b = Batch(token, owner)
        synchronized(lock) {
            // Marking the old batch cancelled makes its fence fail, and its native probe is
            // aborted.
            batch?.let {
                it.cancelled = true
                if (it.job > 0) LatencyBridge.nativeCancel(it.job)
            }
            batch = b
            accountToken = token
            current = Snapshot(
                revision = current.revision + 1,
                pending = true,
                waitingNodes = order.toSet(),
                requestId = b.requestId,
            )
        }
        val app = context.applicationContext
        worker.execute {
            var transportLease: PrivateProfileStore.Lease? = null
            var claimedAttempt: Long? = null
            try {
                val authorized = repository.authorizedProfile()
                val selectedOrder = order.filter { it in authorized.nodeNames }
                // The whole batch fails if any name is missing; for order [a,b] with only a
                // authorized, 1 != 2 gives PROFILE_CHANGED.
                if (selectedOrder.size != order.size) throw ApiFailure(409, "PROFILE_CHANGED")
                // Returns null when a connected VPN's core is reused, otherwise the Deferred from
                // the probe-only load, which is awaited below.
                val loading = NativeExecution.executor.submit(
                    Callable<Deferred<*>?> {
                        fence(b, authorized, repository)
                        if (VpnStatus.state.nativeTransition()) {
                            throw ApiFailure(409, "VPN_BUSY")
                        }
                        // A running core is reused only if it was loaded for this token and YAML;
                        // storing its epoch lets fence notice a later reconnect.
                        if (VpnStatus.state is VpnState.Connected) {
                            val active = NativeExecution.profile
                            if (
                                active?.accountToken != token ||
                                active?.yaml != authorized.yaml
                            ) {
                                throw ApiFailure(409, "PROFILE_CHANGED")
                            }
                            b.epoch = NativeExecution.epoch
                            return@Callable null
                        }
                        NativeExecution.requireIdle()
                        CoreAssets.prepareGeo(app)
                        Bridge.initialize(app)
                        // claimedAttempt marks a core this batch owns, so finally must release it.
                        b.epoch = NativeExecution.claim(authorized)
                        claimedAttempt = b.epoch
                        transportLease = PrivateProfiles.acquire(latency = true)
                        CoreAssets.load(app, requireNotNull(transportLease), authorized, probeOnly = true)
                    },
                ).get()
                if (loading != null) {
                    runBlocking {
                        loading.await()
                        fence(b, authorized, repository)
                    }
                }
                fence(b, authorized, repository)

                // values is changed only inside executor tasks; each snapshot gets a copy made
                // with toMap.
                val values = linkedMapOf<String, Int>()
                SequentialLatency.run(
                    names = selectedOrder,
                    valid = { isValid(b, authorized, repository) },
                    active = { name ->
                        NativeExecution.executor.submit {
                            fence(b, authorized, repository)
                            publish(
                                b,
                                Snapshot(
                                    pending = true,
                                    values = values.toMap(),
                                    waitingNodes = selectedOrder.dropWhile { it != name }
                                        .drop(1).toSet(),
                                    activeNode = name,
                                ),
                            )
                        }.get()
                    },
                    probe = { name ->
                        val job = ids.incrementAndGet()
                        val prepared = NativeExecution.executor.submit(Callable {
                            fence(b, authorized, repository)
                            // Setting job under the lock means a cancel that runs concurrently
                            // either finds this job to abort or has already failed the fence.
                            synchronized(lock) {
                                fence(b, authorized, repository)
                                b.job = job
                                JSONObject(LatencyBridge.nativePrepare(job, name, 5000))
                                    .getString("state")
                            }
                        }).get()
                        if (prepared != "prepared") throw ApiFailure(409, "NODE_TEST_SUPERSEDED")
                        val result = JSONObject(LatencyBridge.nativeRun(job))
                        if (result.optString("state") == "measured") result.optInt("millis") else 0
                    },
                    completed = { name, millis ->
                        NativeExecution.executor.submit {
                            fence(b, authorized, repository)
                            values[name] = millis
                            publish(
                                b,
                                Snapshot(
                                    pending = true,
                                    values = values.toMap(),
                                    waitingNodes = selectedOrder.dropWhile { it != name }
                                        .drop(1).toSet(),
                                ),
                            )
                        }.get()
                    },
                )
                NativeExecution.executor.submit {
                    fence(b, authorized, repository)
                    // The final snapshot has pending false and no waiting or active node.
                    publish(b, Snapshot(values = values.toMap()))
                }.get()
            } catch (error: Throwable) {
                // Future.get wraps errors thrown on the executor, so the cause is checked for an
                // ApiFailure before falling back to 503.
                val failure = error as? ApiFailure ?: error.cause as? ApiFailure
                    ?: ApiFailure(503, "NODE_TEST_FAILED")
                NativeExecution.executor.submit {
                    // Only the current batch reports its failure, and values measured so far stay
                    // visible.
                    if (batch === b && !b.cancelled) {
                        publish(
                            b,
                            current.copy(
                                pending = false,
                                failure = failure,
                                waitingNodes = emptySet(),
                                activeNode = null,
                            ),
                        )
                    }
                }.get()
            } finally {
                // Runs after success too, so the native side never keeps the last probe job.
                if (b.job > 0) LatencyBridge.nativeCancel(b.job)
                val attempt = claimedAttempt
                if (attempt != null) {
                    // stopNative resets the claimed attempt, and clearLocal frees the transport
                    // lease only if it was acquired.
                    val release = TransportRelease(
                        stopNative = { NativeExecution.reset(attempt) },
                        clearLocal = { transportLease?.let(PrivateProfiles::release) },
                    )
                    NativeExecution.executor.execute {
                        // Retries the release after every cleanup delay the attempt still reports.
                        fun settle() {
                            release.attempt()?.let { delay -> NativeExecution.afterCleanupDelay(delay, ::settle) }
                        }

                        settle()
                    }
                }
            }
        }
        // true means the batch was queued, not measured; false comes only from a missing token or
        // an empty list.
        return true
    }

    /**
     * A batch stays valid while it is current and not cancelled and the session token and profile
     * session still match the ones it started with.
     */
    private fun isValid(
        b: Batch,
        authorized: AccountRepository.AuthorizedProfile,
        repository: AccountRepository,
    ) = batch === b && !b.cancelled &&
        authorized.accountToken == b.token &&
        repository.session.token() == b.token &&
        repository.isProfileSessionCurrent(authorized)

    private fun fence(
        b: Batch,
        authorized: AccountRepository.AuthorizedProfile,
        repository: AccountRepository,
    ) {
        // An epoch of 0 means the batch is not yet bound to a core, so only isValid is checked;
        // afterwards any change of NativeExecution.epoch also fails.
        if (!isValid(b, authorized, repository) ||
            (b.epoch != 0L && NativeExecution.epoch != b.epoch)
        ) {
            throw ApiFailure(409, "NODE_TEST_SUPERSEDED")
        }
    }
}
