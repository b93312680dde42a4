/*
 * Lets only one health-check batch run at a time. begin() hands out the single active Job, and
 * prepare() either runs ready() at once or parks it as the only waiter until complete() ends that
 * job. A parked waiter is dropped by cancelWait() for its scope or replaced by a later prepare().
 * It runs on completion only if its owner is still current.
 */
package com.zenvetix.vpn.vpn

/** One active checker job and at most one drain waiter per gate. */
internal class HealthBatchGate {
    private val defaultScope = Any()
    private var sequence = 0L
    private var active: Job? = null
    private var waiter: Wait? = null

    val running: Boolean get() = active != null

    fun begin(owner: Long): Job? = if (active != null) {
        null
    } else {
        Job(++sequence, owner).also { active = it }
    }

    fun isActive(job: Job): Boolean = active == job

    fun prepare(
        owner: Long,
        current: (Long) -> Boolean,
        scope: Any = defaultScope,
        ready: () -> Unit,
    ): Boolean = when {
        // A stale owner returns true without registering or calling ready.
        !current(owner) -> true
        active != null -> {
            // Overwrites any earlier waiter.
            waiter = Wait(owner, scope, current, ready)
            false
        }
        else -> {
            waiter = null
            ready()
            true
        }
    }

    fun cancelWait(scope: Any = defaultScope) {
        // Scopes are compared by identity.
        if (waiter?.scope === scope) waiter = null
    }

    fun complete(job: Job): Boolean {
        if (active != job) return false
        active = null
        val next = waiter
        waiter = null
        if (next?.current(next.owner) == true) next.ready()
        return true
    }

    private data class Wait(
        val owner: Long,
        val scope: Any,
        val current: (Long) -> Boolean,
        val ready: () -> Unit,
    )

    class Job internal constructor(
        val id: Long,
        val owner: Long,
    )
}
