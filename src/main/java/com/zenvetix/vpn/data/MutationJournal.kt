/*
 * Persists per-account pending-action flags and one pending withdrawal request in private
 * SharedPreferences. Every key has the form `<digest>:<name>`, so `pending`, `mark`, `clear` and
 * `pendingActions` address the same boolean entries, while the withdrawal calls use the
 * `withdrawal_request` string. Writes other than `clear` use `commit`, and `check` turns a failed
 * write into IllegalStateException.
 */
package com.zenvetix.vpn.data

import android.content.Context
import android.content.SharedPreferences
import java.security.MessageDigest
import org.json.JSONObject

class MutationJournal(context: Context) {
    private val preferences =
        context.getSharedPreferences("account_mutations_v1", Context.MODE_PRIVATE)

    // Keys are scoped by the SHA-256 hex digest of the token.
    private fun account(token: String) =
        MessageDigest.getInstance("SHA-256").digest(token.toByteArray())
            .joinToString("") { "%02x".format(it) }

    fun pending(token: String, action: String) =
        preferences.getBoolean("${account(token)}:$action", false)

    fun mark(token: String, action: String) = check(
        preferences.edit().putBoolean("${account(token)}:$action", true).commit(),
    )

    fun clear(token: String, action: String) {
        preferences.edit().remove("${account(token)}:$action").commit()
    }

    /**
     * Only entries stored as true count. The returned names have the digest prefix removed and can
     * be passed straight back to `pending` or `clear`.
     */
    fun pendingActions(token: String, prefix: String): List<String> {
        val root = account(token)
        return preferences.all.entries.filter {
            it.key.startsWith("$root:$prefix") && it.value == true
        }.map { it.key.removePrefix("$root:") }
    }

    /**
     * Stored text that fails to parse as JSON yields null rather than an exception.
     */
    fun withdrawal(token: String): JSONObject? =
        preferences.getString("${account(token)}:withdrawal_request", null)
            ?.let { runCatching { JSONObject(it) }.getOrNull() }

    fun saveWithdrawal(token: String, request: JSONObject) {
        // The request must carry exactly these four keys, no more and no fewer.
        require(request.keys().asSequence().toSet() ==
            setOf("request_key", "amount", "currency", "payout_method_id"))
        check(preferences.edit()
            .putString("${account(token)}:withdrawal_request", request.toString())
            .commit())
    }

    /**
     * Drops the request and the `user/marketing/withdrawals` flag together in a single commit.
     */
    fun clearWithdrawal(token: String) = check(
        preferences.edit()
            .remove("${account(token)}:withdrawal_request")
            .remove("${account(token)}:user/marketing/withdrawals")
            .commit(),
    )
}
