/*
 * Holds the fixed API base URLs in two lists and the set of web hosts, with a host check against
 * that set.
 */
package com.zenvetix.vpn.data

object OfficialEndpoints {
    const val WEBSITE = "https://site-a.example/"
    const val WEBSITE_ENTRY = "https://site-a.example/entry.html"
    const val PRIMARY_API = "https://site-a.example/api/v1/"
    const val STANDBY_API_1 = "https://site-b.example/api/v1/"
    const val STANDBY_API_2 = "https://site-c.example/api/v1/"
    const val LEGACY_API = "https://site-d.example/api/v1/"
    const val LEGACY_IP_ALIAS_API = "https://203-0-113-24.sslip.io/api/v1/"

    val API_ORIGINS = listOf(PRIMARY_API, STANDBY_API_1, STANDBY_API_2, LEGACY_API)
    val CANDIDATE_API_ORIGINS = listOf(LEGACY_IP_ALIAS_API)
    val WEB_HOSTS = setOf("site-a.example", "site-b.example", "site-c.example", "site-d.example")

    fun isAllowedWebHost(host: String): Boolean {
        val value = host.lowercase()
        // The check ignores case and matches the host itself or any subdomain, so
        // api.site-a.example passes while xsite-a.example fails, because a dot must come before
        // the suffix.
        return WEB_HOSTS.any { value == it || value.endsWith(".$it") }
    }
}
