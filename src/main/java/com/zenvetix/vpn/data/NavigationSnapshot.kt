package com.zenvetix.vpn.data

/**
 * Epoch and revision are carried as given and are not read within this class.
 */
data class NavigationSnapshot(
    val config: NavigationConfig,
    val freshness: NavigationFreshness,
    val epoch: Long,
    val revision: Long,
    /** Whether local persistence is currently healthy. */
    val persistenceHealthy: Boolean = true,
) {
    /** Automatic probing needs an unexpired config and healthy persistence. */
    val canAutomaticallyProbe: Boolean
        get() = freshness != NavigationFreshness.EXPIRED && persistenceHealthy
    val healthVerified: Boolean
        get() = false
}
