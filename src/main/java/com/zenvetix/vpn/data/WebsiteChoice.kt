/*
 * Result of choosing a website: either an origin with its landing path, or failure of every
 * candidate.
 */
package com.zenvetix.vpn.data

sealed class WebsiteChoice {
    data class Selected(
        val origin: String,
        val landingPath: String = "/index.html",
    ) : WebsiteChoice() {
        val entryUrl: String get() = origin + landingPath
    }

    data object AllFailed : WebsiteChoice()
}
