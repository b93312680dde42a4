package com.zenvetix.vpn.vpn

import com.zenvetix.vpn.data.AccountRepository

class CoreOwnership(
    private val stopTun: () -> Unit,
    private val resetCore: () -> Unit,
) {
    var epoch: Long = 0
        private set
    var profile: AccountRepository.AuthorizedProfile? = null
        private set
    var tunOwner = 0L
        private set

    /**
     * The tunnel stops before the epoch moves; the returned epoch is the owner token.
     */
    fun claim(value: AccountRepository.AuthorizedProfile): Long {
        stopTunNow(); epoch += 1; profile = value; return epoch
    }

    fun tunStarting(owner: Long) {
        if (owner != epoch) error("CORE_OWNERSHIP_CHANGED")
        tunOwner = owner
    }

    // Stops the tunnel it owns even when the epoch has moved on; the core is reset only for the current epoch.
    fun reset(owner: Long, stopTun: Boolean = false) {
        // 0 means no owner; claim makes epochs start at 1.
        if (stopTun && tunOwner != 0L && tunOwner == owner) stopTunNow()
        if (owner != epoch) return
        stopTunNow()
        resetCore()
        // Bumping the epoch makes tunStarting fail for stale owners.
        epoch += 1
        profile = null
    }

    private fun stopTunNow() {
        if (tunOwner == 0L) return
        stopTun()
        tunOwner = 0L
    }
}
