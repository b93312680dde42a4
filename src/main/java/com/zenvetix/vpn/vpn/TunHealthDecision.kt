/*
 * Picks a health state in a fixed priority: stale, then ended session, then unsupported proof,
 * then recovery, so an earlier failing check masks the later ones.
 */
package com.zenvetix.vpn.vpn

internal object TunHealthDecision {
    enum class State { STALE, AUTH_ENDED, UNSUPPORTED, RECOVER, READY }

    fun decide(
        current: Boolean,
        sessionCurrent: Boolean,
        proxyValid: Boolean,
        appProof: DefaultTunHealth.Result,
        coreReady: Boolean,
    ): State = when {
        !current -> State.STALE
        !sessionCurrent -> State.AUTH_ENDED
        appProof == DefaultTunHealth.Result.Unsupported -> State.UNSUPPORTED
        // Any remaining shortfall leads to RECOVER.
        !proxyValid ||
            appProof != DefaultTunHealth.Result.Verified ||
            !coreReady -> State.RECOVER
        else -> State.READY
    }
}
