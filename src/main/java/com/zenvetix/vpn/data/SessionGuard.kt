/*
 * Maps API failures to session outcomes and runs calls with the current token. A 401 clears the
 * stored token only when it still equals the token used, so a newer sign-in survives.
 */
package com.zenvetix.vpn.data

object SessionGuard {
    enum class Outcome { NONE, SIGNED_OUT, STALE }
    fun outcome(failure: Throwable, currentToken: String?): Outcome = when {
        failure is ApiFailure && failure.code == "ACCOUNT_CHANGED" -> Outcome.STALE
        // A 401 with no token left means signed out. If a token remains, it belongs to another
        // session, so the outcome is stale.
        failure is ApiFailure && failure.status == 401 -> if (currentToken == null) Outcome.SIGNED_OUT else Outcome.STALE
        else -> Outcome.NONE
    }
    @Throws(ApiFailure::class)
    fun requireExpected(actual: String, expected: String?) {
        if (expected != null && actual != expected)
            throw ApiFailure(409, "ACCOUNT_CHANGED")
    }
    @Throws(ApiFailure::class)
    fun <T> withToken(
        token: () -> String?,
        clearIfMatches: (String) -> Unit,
        call: (String) -> T
    ): T {
        val current = token() ?: throw ApiFailure(401, "AUTH_REQUIRED")
        return try {
            call(current)
        } catch (failure: ApiFailure) {
            if (failure.status == 401) clearIfMatches(current)
            throw failure
        }
    }
}
