package com.zenvetix.vpn.vpn

/** Tracks at most one drain waiter; cancel() voids it. */
internal class HealthDrainWaits(private val scope: Any) {
    private var active: Token? = null

    /**
     * Starting replaces and voids any earlier token.
     */
    fun start(): Token = Token(scope).also { active = it }

    fun cancel() {
        active = null
    }

    fun consume(token: Token): Boolean {
        // Succeeds only once, for the latest token from this scope.
        if (active !== token || token.scope !== scope) return false
        active = null
        return true
    }

    class Token(internal val scope: Any)
}
