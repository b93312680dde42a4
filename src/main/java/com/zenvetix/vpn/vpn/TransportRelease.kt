/*
 * Runs the native stop, then the local clear, and returns null on success or a retry delay if
 * either step throws. Consecutive failures give 1,000, 3,000 and 7,000 ms, then 60,000 ms on every
 * later failure, and a success resets the count.
 */
package com.zenvetix.vpn.vpn

internal class TransportRelease(
    private val stopNative: () -> Unit,
    private val clearLocal: () -> Unit,
) {
    private var failures = 0
    fun attempt(): Long? = try {
        stopNative()
        clearLocal()
        failures = 0
        null
    } catch (_: Exception) {
        retryDelay()
    } catch (_: LinkageError) {
        retryDelay()
    }

    // Delay grows with consecutive failures and stays at the last step.
    private fun retryDelay(): Long {
        val delay = longArrayOf(1_000, 3_000, 7_000, 60_000)[failures.coerceAtMost(3)]
        failures = (failures + 1).coerceAtMost(3)
        return delay
    }
}
