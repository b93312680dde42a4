/*
 * Paces reconnect attempts in episodes, each limited by an attempt count and a time budget, with
 * passive cooldowns after exhausted episodes. delayMillis hands out backoff delays and snapshots
 * the policy on the first call of an episode. healthy, stop and resumeAfterCooldown reset the
 * episode, and awaitPassiveRecovery starts a cooldown that grows with each exhausted episode.
 * checkpoint and start carry state across a restart, and episodeId advances on every reset or
 * phase change so callers can spot stale work.
 */
package com.zenvetix.vpn.vpn

/**
 * The default clock is System.nanoTime in milliseconds, so wall-clock changes do not shift budgets
 * or cooldowns.
 */
class NetworkRecovery(
    private val nowMillis: () -> Long = { System.nanoTime() / 1_000_000L },
    private val defaultLimits: RecoveryLimits = RecoveryLimits(),
    private val policy: () -> RecoveryLimits = { defaultLimits },
) {
    var requested = false
        private set
    private var attempts = 0
    private var startedAt: Long? = null
    private var invalidRestore = false
    private var burst = 0
    private var hasPolicySnapshot = false
    private var limits = defaultLimits
    private var passiveUntil: Long? = null
    private var exhaustedEpisodes = 0
    var episodeId: Long = 0
        private set
    val passive: Boolean get() = passiveUntil != null
    fun passiveRemainingMillis(): Long? = passiveUntil?.let {
        (it - nowMillis()).coerceAtLeast(0L)
    }
    val exhausted: Boolean get() = requested && (
        invalidRestore ||
            (hasPolicySnapshot && !limits.enabled) ||
            attempts >= limits.maxAttempts ||
            budgetExpired
        )
    // A start time in the future, or a used-up budget, counts as expired. With no start time, only
    // an invalid restore counts as expired.
    val budgetExpired: Boolean get() = startedAt?.let {
        nowMillis() < it || nowMillis() - it >= limits.episodeMillis
    } ?: invalidRestore

    fun checkpoint() = RecoveryCheckpoint(
        startedAt,
        attempts,
        if (hasPolicySnapshot) limits else null,
        passiveUntil,
        exhaustedEpisodes,
    )

    fun remainingMillis(): Long? = startedAt?.let {
        (limits.episodeMillis - (nowMillis() - it)).coerceAtLeast(0L)
    }

    /** A durable checkpoint is authoritative even if its wall/elapsed clocks are corrupt. */
    fun start(restored: RecoveryCheckpoint? = null) {
        requested = true; attempts = 0; burst = 0; startedAt = null; invalidRestore = false
        hasPolicySnapshot = false; limits = defaultLimits; passiveUntil = null
        exhaustedEpisodes = 0; episodeId++
        if (restored != null) {
            exhaustedEpisodes = restored.exhaustedEpisodes.coerceIn(0, 5)
            restored.passiveUntilMillis?.let {
                // A cooldown end that is negative or more than 15 minutes away is replaced by now
                // plus 15 minutes.
                passiveUntil = it.takeIf { value -> value >= 0L && value - nowMillis() <= 15L * 60_000L }
                    ?: nowMillis() + 15L * 60_000L
            }
            limits = restored.limits ?: defaultLimits
            hasPolicySnapshot = restored.startedAtMillis != null
            val maximum = limits.maxAttempts
            // A restore is invalid when attempts fall outside 0 to maxAttempts, when its start is
            // negative or in the future, or when attempts are nonzero without a start.
            invalidRestore = restored.attempts !in 0..maximum || restored.startedAtMillis?.let { it < 0L || nowMillis() < it } == true ||
                (restored.startedAtMillis == null && restored.attempts != 0)
            if (!invalidRestore) {
                startedAt = restored.startedAtMillis
                attempts = restored.attempts
                burst = attempts.coerceAtMost(5)
                // A restored running episode that is not cooling down counts the restart as one
                // more attempt. If none remain, it is treated as invalid.
                if (startedAt != null && !passive) if (attempts >= limits.maxAttempts) invalidRestore = true else attempts++
            }
            // An invalid restore opens a budget now with every attempt used, so the episode is
            // exhausted at once.
            if (invalidRestore) {
                startedAt = nowMillis(); attempts = limits.maxAttempts
            }
        }
    }
    fun stop() {
        requested = false; attempts = 0; burst = 0; startedAt = null
        invalidRestore = false; hasPolicySnapshot = false; passiveUntil = null
        exhaustedEpisodes = 0; episodeId++
    }
    // Only the backoff position restarts. Attempts and the budget carry on, so a new network
    // retries quickly without extending the episode.
    fun networkChanged() { burst = 0 }

    fun healthy() {
        attempts = 0; burst = 0; startedAt = null; invalidRestore = false
        hasPolicySnapshot = false; passiveUntil = null; exhaustedEpisodes = 0; episodeId++
    }

    fun mayStartConnection(): Boolean {
        return requested && !passive && !invalidRestore && !budgetExpired
    }

    fun awaitPassiveRecovery() {
        if (!requested || passive) return
        exhaustedEpisodes = (exhaustedEpisodes + 1).coerceAtMost(5)
        // The cooldown doubles per exhausted episode: 1, 2, 4 and 8 minutes, then 15 minutes on
        // the fifth, where 16 is capped.
        passiveUntil = nowMillis() + (60_000L shl (exhaustedEpisodes - 1)).coerceAtMost(15L * 60_000L)
        episodeId++
    }

    fun resumeAfterCooldown(eligiblePhysicalPath: Boolean): Boolean {
        // Resumes only once the cooldown has fully run out on an eligible path with the current
        // policy enabled. exhaustedEpisodes is kept, so the next cooldown is longer.
        if (!requested || !passive || !eligiblePhysicalPath || passiveRemainingMillis() != 0L || !policy().enabled) return false
        passiveUntil = null; attempts = 0; burst = 0; startedAt = null; invalidRestore = false
        hasPolicySnapshot = false; episodeId++
        return true
    }

    /** Returns the next retry delay, or null when no retry is due. */
    fun delayMillis(online: Boolean): Long? {
        if (!requested || passive || !online) return null
        // The policy is read once per episode and held in limits until the next reset.
        if (!hasPolicySnapshot) { limits = policy(); hasPolicySnapshot = true }
        if (exhausted) return null
        val now = nowMillis()
        if (startedAt == null) { startedAt = now; episodeId++ }
        // A delay that does not fit within the remaining budget ends the episode.
        val delay = limits.backoffMillis[burst.coerceAtMost(limits.backoffMillis.lastIndex)]
        if (delay >= (remainingMillis() ?: 0L)) {
            // Setting invalidRestore here keeps exhausted true and mayStartConnection false until
            // the episode is reset.
            attempts = limits.maxAttempts; invalidRestore = true
            return null
        }
        attempts++; burst = (burst + 1).coerceAtMost(5)
        return delay
    }
}
