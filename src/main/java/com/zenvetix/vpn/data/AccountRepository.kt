/*
 * Wraps the backend's account, growth and client-control calls made through ApiClient, using the
 * bearer token kept in SessionStore. Authenticated calls read the token once and send it. They
 * throw ACCOUNT_CHANGED if the stored token differs once the reply arrives, so a reply is not
 * handed back after an account switch. On a 401 the session is cleared only if it still holds the
 * token that was sent. Profile loading checks that the subscription is active before downloading
 * the YAML, then pulls the proxy names out of it.
 */
package com.zenvetix.vpn.data

import org.json.JSONArray
import org.json.JSONObject

class AccountRepository(
    val session: SessionStore,
    private val api: ApiClient = ApiClient(),
) {
    fun sendCode(email: String, purpose: String): Long {
        val reply = api.call(
            "passport/comm/sendEmailVerify",
            body = JSONObject().put("email", email).put("purpose", purpose),
        )
        if (!reply.body.optBoolean("data") || reply.body.optString("dispatch_status") != "accepted") {
            throw ApiFailure(502, "INVALID_RESPONSE")
        }
        // Returns the longer of the reply's retryAfter and the body's cooldown_seconds, with a
        // negative cooldown clamped to 0; e.g. retryAfter 30 and cooldown 60 gives 60.
        return maxOf(reply.retryAfter, reply.body.optLong("cooldown_seconds").coerceAtLeast(0))
    }

    fun register(email: String, password: String, code: String, invite: String): String {
        val data = api.call(
            "passport/auth/register",
            body = InviteCode.registerBody(email, password, code, invite),
        ).body.getJSONObject("data")
        // Uses auth_data, falling back to token when auth_data is absent; require throws
        // IllegalArgumentException if the result is blank.
        return data.optString("auth_data", data.optString("token")).also { require(it.isNotBlank()) }
    }

    fun inviteBenefits(): InviteBenefits =
        InviteBenefits.parse(authenticated("user/center/benefits"), api.websiteOrigins())

    fun benefitsCenter(): JSONObject = Growth.data(authenticated("user/center/benefits"))

    fun guestConfig(): JSONObject = Growth.data(api.call("guest/comm/config").body)

    fun agentCenter(): JSONObject = Growth.data(authenticated("user/center/agent"))

    fun marketing(): JSONObject = Growth.data(authenticated("user/marketing"))

    fun growthPage(path: String, page: Int): Growth.Page =
        Growth.page(authenticated("$path?page=${page.coerceIn(1, 100000)}&page_size=20"))

    fun coupons(): List<JSONObject> = Growth.items(authenticated("user/marketing/coupons"))

    fun payoutMethods(): List<JSONObject> = Growth.items(authenticated("user/marketing/payout-methods"))

    fun disablePayout(id: String, expectedToken: String? = null): JSONObject {
        // Limits id to 1–160 letters, digits, underscores or hyphens before it goes into the URL
        // path, so it cannot add path segments or a query.
        require(Regex("""[A-Za-z0-9_-]{1,160}""").matches(id))
        return authenticated("user/marketing/payout-methods/$id", JSONObject(), "DELETE", expectedToken)
    }

    fun supportImage(path: String): ByteArray = api.supportImage(path)

    fun login(email: String, password: String): String {
        val data = api.call(
            "passport/auth/login",
            body = JSONObject().put("email", email).put("password", password),
        ).body.getJSONObject("data")
        return data.optString("auth_data", data.optString("token")).also { require(it.isNotBlank()) }
    }

    fun account(): JSONObject = authenticated("user/info").getJSONObject("data")

    fun controlConfig(version: String, build: Int, deviceId: String, etag: String?): ConditionalReply {
        // Version must be three dot-separated groups of 1–4 digits, e.g. 1.2.3; deviceId must be
        // 36 characters of lowercase hex or hyphens.
        require(Regex("""[0-9]{1,4}(\.[0-9]{1,4}){2}""").matches(version))
        require(Regex("""[0-9a-f-]{36}""").matches(deviceId))
        return api.conditional(
            "client/config?platform=android&version=$version&build=$build&device_id=$deviceId",
            session.token(),
            etag,
        )
    }

    internal fun acceptControlIngress(response: JSONObject, stillCurrent: () -> Boolean): Boolean = api.applyIngressConfiguration(response, stillCurrent)

    internal fun canAcceptControlIngress(response: JSONObject): Boolean = api.canAcceptIngress(response)

    fun websiteOrigins(): List<String> = api.websiteOrigins()

    fun preferredWebsiteEntry(): String = api.preferredWebsiteEntry()

    fun heartbeat(body: JSONObject, expectedToken: String?): JSONObject {
        val token = session.token()
        if (token != expectedToken) throw ApiFailure(409, "ACCOUNT_CHANGED")
        val reply = api.call("client/heartbeat", token, body).body
        if (session.token() != token) throw ApiFailure(409, "ACCOUNT_CHANGED")
        return reply
    }

    fun validateLegacySession(token: String): JSONObject = api.call("user/info", token).body.getJSONObject("data")

    /**
     * Passes body and method through to ApiClient, and the optional expectedToken is checked by
     * SessionGuard before the request goes out.
     */
    fun authenticated(path: String, body: JSONObject? = null, method: String? = null, expectedToken: String? = null): JSONObject {
        val token = session.token() ?: throw ApiFailure(401, "AUTH_REQUIRED")
        try {
            SessionGuard.requireExpected(token, expectedToken)
            return api.call(path, token, body, method).body.also {
                if (session.token() != token) throw ApiFailure(409, "ACCOUNT_CHANGED")
            }
        } catch (failure: ApiFailure) {
            // clearIfMatches keeps a newer login, stored while this request ran, from being wiped
            // by the old token's 401.
            if (failure.status == 401) session.clearIfMatches(token)
            throw failure
        }
    }

    fun reset(email: String, password: String, code: String) {
        api.call("passport/auth/forget", body = JSONObject().put("email", email).put("password", password).put("email_code", code))
    }

    fun authorizedProfile(): AuthorizedProfile {
        val token = session.token() ?: throw ApiFailure(401, "AUTH_REQUIRED")
        val accountToken: String
        val yaml = try {
            val info = api.call("user/info", token).body.getJSONObject("data")
            // A missing subscription object, or any state other than "active", fails with 403.
            if (info.optJSONObject("subscription")?.optString("state") != "active") {
                throw ApiFailure(403, "SUBSCRIPTION_INACTIVE")
            }
            accountToken = token
            api.subscription(accountToken)
        } catch (failure: ApiFailure) {
            if (failure.status == 401) session.clearIfMatches(token)
            throw failure
        }
        // This check sits outside the try, so this 401 does not clear the session, and it is
        // reported as 401 rather than the 409 used elsewhere.
        if (session.token() != accountToken) throw ApiFailure(401, "ACCOUNT_CHANGED")
        return AuthorizedProfile(yaml, parseNames(yaml), accountToken)
    }

    fun isProfileSessionCurrent(profile: AuthorizedProfile): Boolean = session.token() == profile.accountToken

    fun nodeNames(): List<String> {
        val token = session.token() ?: throw ApiFailure(401, "AUTH_REQUIRED")
        val yaml = try {
            api.subscription(token)
        } catch (failure: ApiFailure) {
            if (failure.status == 401) session.clearIfMatches(token)
            throw failure
        }
        return parseNames(yaml)
    }

    // Collects the distinct proxy names listed between "proxies:" and "proxy-groups:".
    private fun parseNames(yaml: String): List<String> {
        // If "proxies:\n" is absent, the section is empty, no names are found, and
        // EMPTY_NODE_DIRECTORY is thrown.
        val section = yaml.substringAfter("proxies:\n", "").substringBefore("\nproxy-groups:")
        val names = section.lineSequence().mapNotNull { line ->
            if (!line.startsWith("  - name: ")) return@mapNotNull null
            try {
                // Wrapping the value in brackets lets the JSON parser decode a quoted name with
                // its escapes, e.g. a line `  - name: "HK 01"` gives HK 01; lines that fail to
                // parse are skipped.
                JSONArray("[${line.substringAfter("  - name: ")}]").getString(0)
            } catch (e: Exception) {
                null
            }
        }.distinct().toList()
        if (names.isEmpty()) throw ApiFailure(502, "EMPTY_NODE_DIRECTORY")
        return names
    }

    /**
     * accountToken records which session the profile was fetched for, so isProfileSessionCurrent
     * can tell when the account has changed since.
     */
    data class AuthorizedProfile internal constructor(
        val yaml: String,
        val nodeNames: List<String>,
        internal val accountToken: String,
    )
}
