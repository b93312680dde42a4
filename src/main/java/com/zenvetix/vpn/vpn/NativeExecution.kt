/*
 * Runs native core work on one single-thread executor and gates ownership changes on there being
 * no pending native load. A caller claims ownership to get an epoch, starts loads under that epoch
 * and later resets it. claim and tunStarting refuse while a load is pending, while reset first
 * withdraws the owner's own load and then checks. NodeLatency is notified before each claim or
 * reset.
 */
package com.zenvetix.vpn.vpn

import com.github.kr328.clash.core.bridge.Bridge
import com.zenvetix.vpn.data.AccountRepository
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

object NativeExecution {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private val cleanupTimer: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor() }
    /**
     * On reset, the core is reset first and the override is cleared second, in that order.
     */
    private val ownership = CoreOwnership(
        stopTun = Bridge::nativeStopTun,
        resetCore = {
            Bridge.nativeReset()
            Bridge.nativeClearOverride(1)
        },
    )
    /**
     * Loader callbacks are posted to the same executor, so they are ordered with all other native
     * work here.
     */
    private val loader = OwnedNativeLoader { action -> executor.execute { action() } }

    val epoch: Long get() = ownership.epoch
    val profile: AccountRepository.AuthorizedProfile? get() = ownership.profile

    fun requireIdle() = loader.requireIdle()
    fun claim(value: AccountRepository.AuthorizedProfile): Long {
        loader.requireIdle()
        NodeLatency.beforeCoreMutation()
        return ownership.claim(value)
    }
    fun tunStarting(owner: Long) {
        loader.requireIdle()
        ownership.tunStarting(owner)
    }
    fun reset(owner: Long, stopTun: Boolean = false) {
        loader.withdraw(owner)
        loader.requireIdle()
        NodeLatency.beforeCoreMutation(owner)
        ownership.reset(owner, stopTun)
    }
    /**
     * Fails with CORE_OWNERSHIP_CHANGED unless the caller still holds the current epoch, so a
     * stale owner cannot start a load.
     */
    fun load(owner: Long, start: (CompletableDeferred<Unit>) -> Unit): Deferred<Unit> {
        check(owner == ownership.epoch) { "CORE_OWNERSHIP_CHANGED" }
        return loader.begin(owner, start)
    }
    /**
     * The timer thread only waits. The action itself runs on the single executor, queued behind
     * any native work already submitted.
     */
    fun afterCleanupDelay(delayMillis: Long, action: () -> Unit): ScheduledFuture<*> =
        cleanupTimer.schedule(Runnable { executor.execute { action() } }, delayMillis, TimeUnit.MILLISECONDS)
}
