/*
 * Tracks at most one pending update install across a trip to the install-permission settings
 * screen and back, keeping nothing beyond this object. A verified target is recorded as a ticket,
 * marked when settings launches, offered again when the host resumes with the same scope and
 * permission, moved to validating by an explicit continue, and closed by finishRevalidation. Calls
 * must follow that order: each step checks the ticket and phase and otherwise returns null, false,
 * None or Stale. A scope change or missing permission on resume, a finished revalidation, or
 * cancel clears the single pending slot.
 */
package com.zenvetix.vpn.data

/** In-memory only; nothing is persisted. */
internal class UpdateInstallResumeState {
    class Ticket internal constructor(
        val id: Long,
        internal val scope: Long,
        val target: Target,
    )

    data class Target(
        val packageName: String,
        val code: Long,
        val bytes: Long,
        val sha256: String,
        val url: String,
        val signerDigests: Set<String>,
    )

    sealed class Return {
        object None : Return()
        data class Offer(val ticket: Ticket) : Return()
        data class Discard(val target: Target) : Return()
    }

    class Attempt internal constructor(internal val ticket: Ticket)

    sealed class Completion {
        data class Ready(val target: Target) : Completion()
        data class Refused(val target: Target) : Completion()
        object Stale : Completion()
    }

    private enum class Phase { RECORDED, SETTINGS, OFFERED, VALIDATING }

    private data class Pending(
        val ticket: Ticket,
        var phase: Phase,
        var attempt: Attempt? = null,
    )

    private var sequence = 0L
    private var pending: Pending? = null

    fun hasPending(): Boolean = pending != null

    fun currentTicket(): Ticket? = pending?.ticket

    fun isCurrent(ticket: Ticket) = pending?.ticket == ticket

    /** Expects a target the caller has already verified; records it only when nothing is pending. */
    fun recordVerifiedUserRequest(target: Target, scope: Long): Ticket? {
        val old = pending
        // Refusing at Long.MAX_VALUE keeps ++sequence from overflowing; the first ticket gets id
        // 1.
        if (old != null || scope < 0 || sequence == Long.MAX_VALUE) return null
        // Accepts exactly 64 lowercase hex characters, so an uppercase digest is rejected.
        val hex = Regex("[0-9a-f]{64}")
        if (target.packageName.isBlank() || target.code <= 0 || target.bytes <= 0 ||
            !hex.matches(target.sha256) || target.url.isBlank() ||
            target.signerDigests.isEmpty() || target.signerDigests.any { !hex.matches(it) }
        ) return null
        // toSet builds a separate set, so later changes to the caller's set don't reach the stored
        // target.
        val immutable = target.copy(signerDigests = target.signerDigests.toSet())
        val ticket = Ticket(++sequence, scope, immutable)
        pending = Pending(ticket, Phase.RECORDED)
        return ticket
    }

    fun markSettingsLaunched(ticket: Ticket): Boolean {
        val current = pending ?: return false
        if (current.ticket != ticket || current.phase != Phase.RECORDED) return false
        current.phase = Phase.SETTINGS
        return true
    }

    fun onHostResumed(scope: Long, permissionGranted: Boolean): Return {
        val current = pending ?: return Return.None
        // Any resume under another scope or without permission drops the ticket, even one still in
        // RECORDED.
        if (scope != current.ticket.scope || !permissionGranted) {
            pending = null
            return Return.Discard(current.ticket.target)
        }
        // RECORDED and VALIDATING stay pending but give None; an OFFERED ticket is offered again
        // on each later resume.
        if (current.phase != Phase.SETTINGS && current.phase != Phase.OFFERED) return Return.None
        current.phase = Phase.OFFERED
        return Return.Offer(current.ticket)
    }

    /** Starts revalidation of the offered [ticket] after an explicit user action. */
    fun beginExplicitContinue(ticket: Ticket, scope: Long): Attempt? {
        val current = pending ?: return null
        if (current.ticket != ticket || scope != ticket.scope || current.phase != Phase.OFFERED) {
            return null
        }
        val attempt = Attempt(ticket)
        current.phase = Phase.VALIDATING
        current.attempt = attempt
        return attempt
    }

    /** Call only after re-verifying SHA, signature, package/code, and install-permission scope. */
    fun finishRevalidation(
        attempt: Attempt,
        verifiedTarget: Target?,
        installedCode: Long,
        permissionGranted: Boolean,
        scope: Long,
    ): Completion {
        val current = pending ?: return Completion.Stale
        // Identity checks mean only the Attempt from the latest beginExplicitContinue can finish;
        // any other gets Stale.
        if (current.attempt !== attempt || current.ticket !== attempt.ticket ||
            current.phase != Phase.VALIDATING
        ) return Completion.Stale
        // Clearing comes before the decision, so Refused also ends the flow.
        pending = null
        // Installed code 41 against target 42 gives Ready; 42 or more gives Refused.
        // verifiedTarget must equal the stored target in every field.
        return if (scope == current.ticket.scope && permissionGranted && installedCode >= 0 &&
            installedCode < current.ticket.target.code &&
            verifiedTarget == current.ticket.target
        ) Completion.Ready(current.ticket.target)
        else Completion.Refused(current.ticket.target)
    }

    fun cancel(ticket: Ticket? = null): Target? {
        val current = pending ?: return null
        // Without a ticket argument, whatever is pending is cancelled.
        if (ticket != null && current.ticket != ticket) return null
        pending = null
        return current.ticket.target
    }
}
