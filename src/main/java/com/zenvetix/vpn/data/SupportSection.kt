/*
 * Classifies the "support" field of a server response, or the classification saved with cached
 * data, into one enum value. SupportRoles uses the two derived flags to decide what to show. fresh
 * checks in order: a missing key, null, not an object, a missing channels field, null channels,
 * not an array, an empty array, then every entry.
 */
package com.zenvetix.vpn.data

import org.json.JSONArray
import org.json.JSONObject

enum class SupportSection {
    ABSENT, NULL, LEGACY, EXPLICIT_EMPTY, EXPLICIT_NONEMPTY, MALFORMED, UNKNOWN_CACHE;

    val allowsKnown get() = this != EXPLICIT_EMPTY && this != MALFORMED
    /**
     * UNKNOWN_CACHE allows known channels but not bootstrap, so only real cached channels can
     * appear.
     */
    val allowsBootstrap get() = this in setOf(ABSENT, NULL, LEGACY, EXPLICIT_NONEMPTY)

    companion object {
        fun fresh(data: JSONObject): SupportSection {
            if (!data.has("support")) return ABSENT
            if (data.isNull("support")) return NULL
            val support = data.optJSONObject("support") ?: return MALFORMED
            if (!support.has("channels")) return LEGACY
            if (support.isNull("channels")) return NULL
            val channels = support.opt("channels") as? JSONArray ?: return MALFORMED
            if (channels.length() == 0) return EXPLICIT_EMPTY
            // One entry that is not an object or that SupportChannel.parse rejects makes the whole
            // section MALFORMED.
            for (index in 0 until channels.length()) if (channels.optJSONObject(index)?.let(SupportChannel::parse) == null) return MALFORMED
            return EXPLICIT_NONEMPTY
        }
        // A cached source that contradicts the cached channels is treated as malformed.
        internal fun cached(envelope: JSONObject, channels: List<SupportChannel>): SupportSection {
            // Any value other than the integer 1 means the saved format is not understood.
            if (envelope.opt("support_source_format") != 1) return UNKNOWN_CACHE
            // The stored name must match a constant exactly, because valueOf throws otherwise and
            // that failure becomes UNKNOWN_CACHE; a stored EXPLICIT_NONEMPTY with zero channels
            // becomes MALFORMED.
            return (envelope.opt("support_source") as? String)?.let { runCatching { valueOf(it) }.getOrNull() }
                ?.let { if ((it == EXPLICIT_NONEMPTY && channels.isEmpty()) || (it in setOf(ABSENT, EXPLICIT_EMPTY) && channels.isNotEmpty())) MALFORMED else it }
                ?: UNKNOWN_CACHE
        }
    }
}
