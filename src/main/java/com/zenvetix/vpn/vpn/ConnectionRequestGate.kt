/*
 * Holds at most one pending connection request: its account token, start time, attempt count, and
 * the network paths already tried, each tagged with a validation generation. begin starts a
 * request, and notePath, observeValidatedPath, validationLost and validationReturned record
 * network changes. awaitNetwork or awaitNetworkFailure then marks the request as waiting.
 * resumeOnValidatedPath hands the ticket back once a new path qualifies, and consume or cancel
 * ends the request. A request expires 180 seconds after begin.
 */
package com.zenvetix.vpn.vpn

import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException

/**
 * Tracks a single pending connection request, identified by its ticket object,
 * together with the network paths already tried for it.
 */
class ConnectionRequestGate(
    private val now: () -> Long = { System.nanoTime() / 1_000_000 },
) {
    // Carries no data; tickets are compared only by identity (===).
    class Ticket
    @Volatile
    private var pending: Ticket? = null
    private var account: String? = null
    private var waiting = false
    private var started = 0L
    private var attempts = 0
    private var retryAt = 0L
    // A fingerprint tried under one generation counts as new again once that generation advances.
    private val paths = LinkedHashSet<PathAttempt>()
    private var validationGeneration = 0L
    private var validationPresent = false
    private var observedPhysicalId: Long? = null
    // Per physical link id: whether validation is present, and how many times it has been lost.
    private val physicalValidation = mutableMapOf<Long, PhysicalValidation>()

    val isPending: Boolean
        get() = pending != null
    val isWaiting: Boolean
        get() = waiting && isPending

    // Also expired if the clock reads earlier than started. Example: started 1000 and now 181000
    // gives 180000, which is at least the limit, so the request is expired.
    val expired: Boolean
        get() = isPending && (now() < started || now() - started >= CONNECTION_TIMEOUT_MS)

    fun begin(accountToken: String): Ticket {
        require(accountToken.isNotBlank())
        return Ticket().also {
            pending = it
            account = accountToken
            started = now()
            // The first try counts as attempt 1. With a limit of 3, awaitNetwork succeeds only at
            // attempts 1 and 2, allowing two resumes.
            attempts = 1
            waiting = false
            clearPathObservations()
        }
    }

    fun cancel() {
        pending = null
        account = null
        waiting = false
        clearPathObservations()
    }

    private fun clearPathObservations() {
        paths.clear()
        validationGeneration = 0L
        validationPresent = false
        observedPhysicalId = null
        physicalValidation.clear()
    }

    fun observationTicket(): Ticket? = pending

    fun validationLost(ticket: Ticket?, physicalId: Long) {
        if (ticket == null || pending !== ticket || expired) return
        // The generation advances only on a present-to-absent change, so repeated loss reports
        // count once. A new entry starts present, so its first loss moves it to 1.
        physicalValidation.getOrPut(physicalId) { PhysicalValidation() }.apply {
            if (present) {
                present = false
                generation++
            }
        }
        // Clears the global flag only when the lost link is the one currently observed.
        if (observedPhysicalId == physicalId) validationPresent = false
    }

    fun validationReturned(ticket: Ticket?, physicalId: Long) {
        if (ticket == null || pending !== ticket || expired) return
        // The generation is left unchanged, so paths tried before the loss stay distinct from
        // those after it.
        physicalValidation.getOrPut(physicalId) { PhysicalValidation() }.present = true
    }

    fun observeValidatedPath(path: String?, physicalId: Long? = null) {
        if (!isPending || expired) return
        if (path == null) {
            // Without a retained physical-link identity, any visible loss
            // conservatively invalidates path-memory across all links.
            if (validationPresent) {
                // With a retained link id the loss bumps that link's generation; without one,
                // validationGeneration is incremented instead.
                observedPhysicalId?.let { validationLost(pending, it) }
                    ?: validationGeneration++
            }
            validationPresent = false
            return
        }
        validationPresent = true
        observedPhysicalId = physicalId
        // Creates the entry so later fingerprints use its generation, starting at 0.
        physicalId?.let { physicalValidation.getOrPut(it) { PhysicalValidation() } }
    }

    fun notePath(path: String?, physicalId: Long? = null) {
        observeValidatedPath(path, physicalId)
        path?.let {
            val generation = observedPhysicalId
                ?.let { id -> physicalValidation[id]?.generation }
                ?: validationGeneration
            paths.add(PathAttempt(it, generation))
        }
    }

    fun awaitNetwork(ticket: Ticket, accountToken: String?): Boolean {
        if (!isCurrent(ticket, accountToken) || attempts >= AUTO_CONNECT_ATTEMPT_LIMIT) return false
        waiting = true
        // resumeOnValidatedPath refuses to resume for 15 seconds from now.
        retryAt = now() + NETWORK_RECONNECT_INTERVAL_MS
        return true
    }

    /**
     * Applies the bounded network retry only to I/O failures (socket timeouts
     * included, other interruptions excluded), and only when validated-network
     * callbacks are supported.
     */
    fun awaitNetworkFailure(
        ticket: Ticket,
        accountToken: String?,
        error: Throwable,
        validatedCallbacksSupported: Boolean,
    ): Boolean =
        validatedCallbacksSupported && error is IOException &&
            (error !is InterruptedIOException || error is SocketTimeoutException) &&
            awaitNetwork(ticket, accountToken)

    fun resumeOnValidatedPath(path: String?, accountToken: String?): Ticket? {
        val ticket = pending ?: return null
        if (!isCurrent(ticket, accountToken)) return null
        // Reuses the last observed link id, since the caller supplies only the path.
        observeValidatedPath(path, observedPhysicalId)
        val attempt = path?.let { pathAttempt(it) }
        // Example: path A tried at generation 0, then the link loses validation and moves to 1. A
        // now yields (A, 1), which is not in paths, so it may resume.
        if (!waiting || attempt == null || attempt in paths || now() < retryAt) return null
        paths.add(attempt)
        waiting = false
        attempts++
        return ticket
    }

    private fun pathAttempt(path: String): PathAttempt {
        val generation = observedPhysicalId
            ?.let { physicalValidation[it]?.generation }
            ?: validationGeneration
        return PathAttempt(path, generation)
    }

    fun cancel(ticket: Ticket): Boolean {
        // The identity check stops a stale ticket from cancelling a newer request.
        if (pending !== ticket) return false
        cancel()
        return true
    }

    fun isCurrent(ticket: Ticket, accountToken: String?): Boolean =
        pending === ticket && !expired && accountToken != null && accountToken == account

    /** Checks the ticket and token, then releases the ticket either way. */
    fun consume(ticket: Ticket, accountToken: String?): Boolean {
        val current = isCurrent(ticket, accountToken)
        // cancel(ticket) clears state only if this ticket is still pending, so consuming a stale
        // ticket leaves a newer request intact.
        cancel(ticket)
        return current
    }

    private data class PathAttempt(val fingerprint: String, val validationGeneration: Long)
    private data class PhysicalValidation(
        var present: Boolean = true,
        var generation: Long = 0,
    )

    private companion object {
        const val CONNECTION_TIMEOUT_MS = 180_000L
        const val AUTO_CONNECT_ATTEMPT_LIMIT = 3
        const val NETWORK_RECONNECT_INTERVAL_MS = 15_000L
    }
}
