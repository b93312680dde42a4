package com.zenvetix.vpn.vpn

/** Admits one native load at a time; a ticket withdrawn by its owner settles as false. */
class NativeLoadBarrier {
    data class Ticket(val owner: Long, val sequence: Long)

    private var sequence = 0L
    private var active: Ticket? = null
    /**
     * Refers only to the active ticket and is cleared whenever a ticket begins or settles.
     */
    private var withdrawn = false

    val pending get() = active != null

    fun requireIdle() = check(!pending) { "NATIVE_LOAD_PENDING" }

    fun begin(owner: Long): Ticket {
        // Owners must be positive.
        require(owner > 0)
        requireIdle()
        sequence++
        return Ticket(owner, sequence).also {
            active = it
            withdrawn = false
        }
    }

    fun withdraw(owner: Long) {
        // Ignored unless the owner holds the active ticket.
        if (active?.owner == owner) withdrawn = true
    }

    /** null means the ticket is no longer the admitted transaction. */
    fun settle(ticket: Ticket): Boolean? {
        // A stale or repeated settle returns null without touching the active ticket.
        if (active != ticket) return null
        return (!withdrawn).also {
            active = null
            withdrawn = false
        }
    }
}
