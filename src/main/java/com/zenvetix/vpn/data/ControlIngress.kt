/*
 * Holds a versioned pair of API and website origin lists, writes it to JSON, and rebuilds it
 * either from that stored JSON or from a server response. Both parsing paths run every entry
 * through ApiClient validators and return null, never a partial result, on any invalid, missing or
 * duplicate entry. next carries a previous list forward when the response omits it, and accepts
 * only a newer version or an identical copy of the same version.
 */
package com.zenvetix.vpn.data

import org.json.JSONArray
import org.json.JSONObject

data class ControlIngress(val version: Long, val api: List<String>, val websites: List<String>) {
    /**
     * Writes the same keys that stored reads back.
     */
    fun document() =
        JSONObject().put("version", version)
            .put("api", JSONArray(api))
            .put("websites", JSONArray(websites))
            .toString()

    companion object {
        // Version 0 is below the range version() accepts, so as a previous value any valid
        // response version exceeds it.
        val EMPTY = ControlIngress(0, emptyList(), emptyList())

        private fun JSONArray.pool(validate: (String) -> String?, allowEmpty: Boolean = false): List<String>? {
            // Up to five entries are allowed, with at least one unless allowEmpty is set; six or
            // more yields null.
            if (length() < (if (allowEmpty) 0 else 1) || length() >= 6) return null
            // A non-string element or a validator returning null aborts the whole list through a
            // non-local return. The list keeps the validator outputs, and two entries mapped to
            // the same string reject it.
            return (0 until length()).map { validate(opt(it) as? String ?: return null) ?: return null
            }.takeIf { it.distinct().size == it.size }
        }

        fun stored(raw: String?): ControlIngress? = runCatching {
            // Null input, or input over 16384 bytes, yields null before parsing; runCatching turns
            // JSON errors into null.
            raw?.toByteArray()?.takeIf { it.size <= 16384 } ?: return null
            val document = JSONObject(raw)
            ControlIngress(version(document.opt("version")) ?: return null, document.optJSONArray("api")?.pool(ApiClient::validApiOrigin, true) ?: return null,
                document.optJSONArray("websites")?.pool(ApiClient::validWebsiteOrigin, true) ?: return null)
        }.getOrNull()

        // Positive whole numbers that a JSON double can hold exactly.
        private fun version(value: Any?): Long? = (value as? Number)?.let { number ->
            number.toLong().takeIf { it in 1..9_007_199_254_740_991L && number.toDouble() == it.toDouble() }
        }

        fun next(response: JSONObject, previous: ControlIngress): ControlIngress? {
            val data = response.optJSONObject("data") ?: return null
            val version = version(data.opt("config_version"))
            // opt returns boxed values, so schema must equal the integer 1; a JSON 1.0 or "1"
            // fails.
            if (data.opt("schema") != 1 || data.opt("platform") != "android" || version == null) return null
            val ingress = data.optJSONObject("ingress")
            // A non-object ingress is rejected, while an absent one keeps both previous lists.
            if (data.has("ingress") && ingress == null) return null
            // A named list must pass the one-to-five size rule; a null or non-array value makes
            // optJSONArray null and rejects the response.
            fun pool(name: String, fallback: List<String>, validate: (String) -> String?): List<String>? = when {
                ingress?.has(name) == true -> ingress.optJSONArray(name)?.pool(validate)
                else -> fallback
            }
            val candidate = ControlIngress(version, pool("api_origins", previous.api, ApiClient::validApiOrigin) ?: return null,
                pool("website_origins", previous.websites, ApiClient::validWebsiteOrigin) ?: return null)
            // For example, with previous version 7, version 8 is accepted, version 7 only if both
            // lists match, and version 6 returns null.
            return candidate.takeIf { version > previous.version || version == previous.version && candidate == previous }
        }
    }
}
