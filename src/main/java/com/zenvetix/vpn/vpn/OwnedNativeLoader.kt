/*
 * Runs a native load under a NativeLoadBarrier ticket and gives the caller its own Deferred. start
 * receives a worker Deferred; when that completes, settlement runs through dispatch, and the
 * ticket's settle result decides what the caller sees.
 */
package com.zenvetix.vpn.vpn

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class OwnedNativeLoader(
    private val dispatch: ((() -> Unit) -> Unit),
) {
    private val barrier = NativeLoadBarrier()

    fun requireIdle() = barrier.requireIdle()

    fun withdraw(owner: Long) = barrier.withdraw(owner)

    val pending: Boolean
        get() = barrier.pending

    fun begin(
        owner: Long,
        start: (CompletableDeferred<Unit>) -> Unit,
    ): Deferred<Unit> {
        val ticket = barrier.begin(owner)
        val caller = CompletableDeferred<Unit>()
        val worker = CompletableDeferred<Unit>()
        worker.invokeOnCompletion { error ->
            dispatch {
                // Null leaves the caller uncompleted; false fails it with NATIVE_LOAD_WITHDRAWN
                // whatever the worker did.
                val current = barrier.settle(ticket) ?: return@dispatch
                if (!current) {
                    caller.completeExceptionally(
                        CancellationException("NATIVE_LOAD_WITHDRAWN"),
                    )
                } else if (error != null) {
                    caller.completeExceptionally(error)
                } else {
                    caller.complete(Unit)
                }
            }
        }
        try {
            start(worker)
        } catch (error: Throwable) {
            // UnsatisfiedLinkError is routed through the worker so the ticket still settles; any
            // other throw withdraws the owner and fails the caller directly.
            if (error is UnsatisfiedLinkError) {
                worker.completeExceptionally(error)
            } else {
                barrier.withdraw(owner)
                caller.completeExceptionally(error)
            }
        }
        return caller
    }
}
