/*
 * Maps a TUN stack name, supplied or read from preferences, to one of three known keys.
 */
package com.zenvetix.vpn.vpn

import android.content.Context
import java.util.Locale

object TunStack {
    const val DEFAULT = "gvisor"

    val labels = linkedMapOf(
        "system" to "System",
        "gvisor" to "Gvisor",
        "mixed" to "Mixed",
    )

    fun normalize(value: String?): String {
        val token = value?.trim()?.lowercase(Locale.ROOT)
        // The match trims and ignores case, so " Mixed " becomes "mixed"; null or an unknown name
        // gives "gvisor".
        return if (token in labels) token!! else DEFAULT
    }

    fun current(context: Context): String {
        return normalize(
            context
                .getSharedPreferences("user_preferences_v1", Context.MODE_PRIVATE)
                .getString("tun_stack", null),
        )
    }
}
