package com.zenvetix.vpn.data

/** Fetches public website documents with no credentials; [cancel] with no origin stops all. */
interface WebsitePublicTransport {
    fun get(origin: String, path: String, deadlineMillis: Long): ByteArray
    fun head(origin: String, path: String, deadlineMillis: Long): WebsiteHead
    fun cancel(origin: String? = null)
}

data class WebsiteHead(val code: Int, val contentType: String?, val contentLength: String?)

enum class WebsiteRole { HOMEPAGE, LAUNCHER }
