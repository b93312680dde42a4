/*
 * Polls every 50 ms until the native load completes, the batch request stops being valid, or 30
 * seconds pass, then calls requestFence and returns the load's outcome.
 */
package com.zenvetix.vpn.vpn

import com.zenvetix.vpn.data.AccountRepository
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

internal suspend fun waitForNativeLoad(
    pending: Deferred<Unit>,
    batch: NodeLatency.Batch,
    profile: AccountRepository.AuthorizedProfile,
    repository: AccountRepository,
) {
    val deadline = System.nanoTime() + 30_000_000_000L
    while (
        !pending.isCompleted &&
        NodeLatency.requestValid(batch, profile, repository) &&
        System.nanoTime() < deadline
    ) {
        delay(50)
    }
    NodeLatency.requestFence(batch, profile, repository)
    // This also fails when an invalid request, not the deadline, ended the wait.
    check(pending.isCompleted) { "NATIVE_LOAD_TIMEOUT" }
    pending.await()
}
