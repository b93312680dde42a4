/*
 * Recovery state: start time, attempts, limits, passive-until time and exhausted episode count.
 */
package com.zenvetix.vpn.vpn

data class RecoveryCheckpoint(
    val startedAtMillis: Long?,
    val attempts: Int,
    val limits: RecoveryLimits? = null,
    val passiveUntilMillis: Long? = null,
    val exhaustedEpisodes: Int = 0,
)
