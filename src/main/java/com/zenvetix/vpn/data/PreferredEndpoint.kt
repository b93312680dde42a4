package com.zenvetix.vpn.data

/**
 * Preferred server origin and the time it was saved.
 */
data class PreferredEndpoint(
    val origin: String,
    val savedAtMillis: Long,
)
