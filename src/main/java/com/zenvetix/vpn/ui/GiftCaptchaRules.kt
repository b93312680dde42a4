/*
 * Holds the captcha origin and SDK URL, plus the two checks the activity relies on: which URLs the
 * WebView may fetch, and whether a result object is a usable proof.
 */
package com.zenvetix.vpn.ui

import org.json.JSONObject
import java.net.URI
import java.util.Locale

object GiftCaptchaRules {
    const val BASE_URL = "https://turing.captcha.qcloud.com/"
    const val SDK = "https://turing.captcha.qcloud.com/TJCaptcha.js"
    private val hosts = listOf("captcha.qcloud.com", "captcha.gtimg.com", "captcha.qq.com", "captcha.myqcloud.com")

    /**
     * Accepts only https URLs of at most 8192 characters, with no user info and the default port
     * or 443, whose host equals or is a subdomain of a listed host. Unparsable input returns
     * false.
     */
    fun allowedResource(value: String): Boolean = try {
        val uri = URI(value)
        val host = uri.host?.lowercase(Locale.ROOT).orEmpty()
        value.length <= 8192 &&
            uri.scheme == "https" &&
            uri.userInfo == null &&
            (uri.port == -1 || uri.port == 443) &&
            hosts.any { host == it || host.endsWith(".$it") }
    } catch (_: Exception) {
        false
    }

    fun proof(raw: JSONObject): GiftChallenge? {
        if (raw.opt("ret") != 0) return null
        val error = raw.opt("errorCode")
        // errorCode may be absent, JSON null, 0 or empty; any other value rejects the proof.
        if (error != null && error != JSONObject.NULL && error != 0 && error != "") return null
        val ticket = raw.opt("ticket") as? String ?: return null
        val random = raw.opt("randstr") as? String ?: return null
        return if (ticket.length in 1..4096 && random.length in 1..1024 && !ticket.startsWith("trerror")) GiftChallenge(ticket, random) else null
    }
}
