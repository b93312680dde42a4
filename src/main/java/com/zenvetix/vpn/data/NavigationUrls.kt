package com.zenvetix.vpn.data

import java.net.URI
import java.util.Locale

/** Validation of the public links and origins that the navigation config carries. */
object NavigationUrls {
    private val telegram = Regex("^tg://resolve\\?domain=[A-Za-z][A-Za-z0-9_]{4,31}$")

    /** An https URL with a host and no user info, or null. */
    fun https(value: String): URI? = runCatching {
        if (value.length > 500 || value.any { it.code < 33 }) return null
        URI(value).takeIf {
            it.scheme?.lowercase(Locale.ROOT) == "https" && !it.host.isNullOrBlank() && it.rawUserInfo == null
        }
    }.getOrNull()

    /** The canonical `https://host[:port]` of a bare origin such as `https://x/`. */
    fun origin(value: String): String? {
        val uri = https(value) ?: return null
        if (uri.rawPath.orEmpty() !in setOf("", "/") || uri.rawQuery != null || uri.rawFragment != null) return null
        return originOf(value)
    }

    fun originOf(url: String): String? {
        val uri = https(url) ?: return null
        val port = if (uri.port == -1 || uri.port == 443) "" else ":${uri.port}"
        return "https://${uri.host.lowercase(Locale.ROOT)}$port"
    }

    fun publicLink(value: String?): String? = value?.trim()?.takeIf { https(it) != null }

    fun support(value: String): String? = value.trim().takeIf(telegram::matches)
}
