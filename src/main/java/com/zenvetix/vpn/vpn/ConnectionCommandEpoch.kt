/*
 * Issues increasing tickets and keeps only the latest current, with 0 meaning none. Every method
 * locks the instance, so ifCurrent's action runs before any other call can change it.
 */
package com.zenvetix.vpn.vpn

/** Only the most recently issued ticket is current, until it is cancelled. */
class ConnectionCommandEpoch {
    private var sequence = 0L
    private var current = 0L

    @Synchronized
    fun issue(): Long {
        val value = ++sequence
        current = value
        return value
    }

    @Synchronized
    fun cancel() {
        current = 0L
    }

    @Synchronized
    fun cancelIfCurrent(ticket: Long): Boolean {
        if (current != ticket) return false
        current = 0L
        return true
    }

    /**
     * Rejects 0, the cancelled marker, which issue never returns.
     */
    @Synchronized
    fun isCurrent(ticket: Long): Boolean = ticket > 0L && current == ticket

    @Synchronized
    fun ifCurrent(ticket: Long, action: () -> Unit): Boolean {
        if (!isCurrent(ticket)) return false
        action()
        return true
    }
}
