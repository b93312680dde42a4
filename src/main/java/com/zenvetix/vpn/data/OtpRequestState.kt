/*
 * Tracks OTP sends per trimmed, lowercased email: whether one is in flight, how it ended and until
 * when another must wait. A send starts with begin, which succeeds only when nothing is pending
 * and the cooldown is over, and ends with accepted or failed, which store an outcome and a
 * deadline. Every public method locks the instance.
 */
package com.zenvetix.vpn.data

/**
 * Process-local OTP send obligations keyed by normalized email. The caller supplies [now].
 */
class OtpRequestState(private val now: () -> Long) {
    enum class Outcome { ACCEPTED, FAILED, UNCERTAIN }
    data class Snapshot(val pending: Boolean, val retrySeconds: Long, val outcome: Outcome?)

    private data class Entry(var pending: Boolean = false, var deadline: Long = 0L, var outcome: Outcome? = null)
    private val entries = mutableMapOf<String, Entry>()
    private fun key(email: String) = email.trim().lowercase()

    @Synchronized
    fun snapshot(email: String): Snapshot {
        val entry = entries[key(email)] ?: return Snapshot(false, 0L, null)
        val ms = (entry.deadline - now()).coerceAtLeast(0L)
        /**
         * Rounds the remaining milliseconds up, so 1500 ms left reports 2 seconds and exactly 1000
         * ms reports 1.
         */
        return Snapshot(entry.pending, ms / 1000L + if (ms % 1000L > 0L) 1 else 0, entry.outcome)
    }

    @Synchronized
    fun begin(email: String): Boolean {
        val current = snapshot(email)
        if (current.pending || current.retrySeconds > 0L) return false
        val instant = now()
        // Prunes finished entries whose deadline has passed so the map doesn't keep every email
        // seen; pending entries stay.
        entries.entries.removeAll { (_, entry) -> !entry.pending && entry.deadline <= instant }
        entries.getOrPut(key(email)) { Entry() }.pending = true
        return true
    }

    @Synchronized
    fun accepted(email: String, retrySeconds: Long) = finish(email, Outcome.ACCEPTED, retrySeconds)

    @Synchronized
    fun failed(email: String, error: Throwable) {
        val failure = error as? ApiFailure
        // For example, status 503 with MAIL_SEND_FAILED ends as FAILED with no wait, while 503
        // with any other code ends as UNCERTAIN and waits 60 seconds unless retryAfter is
        // positive.
        val uncertain = failure == null || failure.code == "MAIL_SEND_UNCERTAIN" ||
            failure.code == "INVALID_RESPONSE" || failure.code == "RESPONSE_TOO_LARGE" ||
            (failure.status >= 500 && failure.code != "MAIL_SEND_FAILED")
        val rejected = failure?.code == "MAIL_SEND_FAILED"
        // A server-provided cooldown wins; the fixed minute applies only to uncertain outcomes.
        val wait = when {
            rejected -> 0L
            failure != null && failure.retryAfter > 0L -> failure.retryAfter
            uncertain -> 60L
            else -> 0L
        }
        finish(email, if (uncertain) Outcome.UNCERTAIN else Outcome.FAILED, wait)
    }

    private fun finish(email: String, outcome: Outcome, retrySeconds: Long) {
        val instant = now()
        val remaining = retrySeconds.coerceAtLeast(0L)
        // Saturates at Long.MAX_VALUE; comparing against (MAX_VALUE - instant) / 1000 first keeps
        // remaining * 1000 from overflowing.
        val deadline = if (remaining > (Long.MAX_VALUE - instant) / 1_000L) Long.MAX_VALUE
        else instant + remaining * 1_000L
        // Replacing the entry clears pending, so begin succeeds again once this deadline passes.
        entries[key(email)] = Entry(false, deadline, outcome)
    }
}
