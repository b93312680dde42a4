/*
 * Holds retry limits (enabled flag, attempt cap, episode timeout, delay list, alternates flag) and
 * converts them to and from a JSON object whose keys document() writes and decode() reads. decode
 * returns null for the whole object when any field is missing, mistyped, fractional or out of
 * range, rather than filling in defaults. Every default lies inside decode's ranges, so DEFAULT
 * survives a round trip.
 */
package com.zenvetix.vpn.data

import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject

data class RecoveryPolicy(
    val enabled: Boolean = true,
    val maxAttempts: Int = 6,
    val episodeSeconds: Int = 180,
    val backoffSeconds: List<Int> = listOf(1, 3, 7, 15, 30, 60),
    val allowAuthorizedAlternates: Boolean = false
) {
    fun document(): JSONObject = JSONObject()
        .put("enabled", enabled)
        .put("max_attempts", maxAttempts)
        .put("episode_timeout_seconds", episodeSeconds)
        .put("backoff_seconds", JSONArray(backoffSeconds))
        .put("allow_authorized_alternates", allowAuthorizedAlternates)

    companion object {
        val DEFAULT = RecoveryPolicy()

        // Accepts only whole numbers within [low, high].
        private fun integer(value: Any?, low: Int, high: Int): Int? = (value as? Number)
            ?.let { n ->
                runCatching {
                    val decimal = BigDecimal(n.toString())
                    // stripTrailingZeros gives 3.0 a scale of 0, so 3.0 passes and 3.5 fails; NaN
                    // or infinite values make BigDecimal throw, and runCatching turns that into
                    // null.
                    if (decimal.stripTrailingZeros().scale() <= 0 && decimal >= BigDecimal(low) &&
                        decimal <= BigDecimal(high)
                    ) decimal.toInt() else null
                }.getOrNull()
            }

        fun decode(raw: Any?): RecoveryPolicy? {
            val document = raw as? JSONObject ?: return null
            val enabled = document.opt("enabled") as? Boolean ?: return null
            val maxAttempts = integer(document.opt("max_attempts"), 1, 6) ?: return null
            val episode = integer(document.opt("episode_timeout_seconds"), 30, 180) ?: return null
            val alternates = document.opt("allow_authorized_alternates") as? Boolean ?: return null
            val delaysArray = document.optJSONArray("backoff_seconds") ?: return null
            if (delaysArray.length() !in 1..6) return null
            val delays = List(delaysArray.length()) { integer(delaysArray.opt(it), 1, 60) ?: return null }
            // Delays may repeat but never fall: [1, 3, 3] passes, [1, 7, 3] fails.
            if (delays.zipWithNext().any { it.first > it.second }) return null
            return RecoveryPolicy(enabled, maxAttempts, episode, delays, alternates)
        }
    }
}
