package com.zenvetix.vpn.data

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URI
import java.net.URL
import java.net.URLEncoder
import java.net.UnknownHostException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLException
import org.json.JSONObject
import org.json.JSONTokener

// Thin HTTPS client for the control API built on HttpURLConnection. Requests try the most
// recently successful origin first and, for idempotent requests, fall back to the further
// trusted origins. Failures carry the server's error code + retry hint so the UI can show a
// proper reason.
//
// All v1 calls go through [call] (or [conditional]), which attaches the
// `Authorization: Bearer <token>` header when a token is given.
class ApiClient(
    private val base: String = PRIMARY,
    private val fallbacks: List<String> = if (base == PRIMARY) DEFAULT_ORIGINS.drop(1) else emptyList(),
    private val endpointPreference: EndpointPreference? = null,
    private val nowMillis: () -> Long = { System.currentTimeMillis() },
    private val requestBudgetMillis: Long = 20_000L,
    private val elapsedMillis: () -> Long = { System.nanoTime() / 1_000_000 },
    private val isCancelled: () -> Boolean = { false },
    private val openConnection: (URL) -> HttpsURLConnection = { url ->
        url.openConnection() as HttpsURLConnection
    },
) {
    // Paths are appended directly to an origin, so every origin must end in '/'.
    private val embeddedOrigins = (listOf(base) + fallbacks).distinct().also { origins ->
        require(origins.all { URL(it).protocol == "https" && it.endsWith('/') })
        require(requestBudgetMillis in 1..120_000L)
    }

    private var clientIngress: ControlIngress? = null

    // Last origin that answered for this client, used to order the next attempts.
    @Volatile private var clientPreferred: PreferredEndpoint? = null

    // Returns null when the protected-storage read throws, when a stored record is present but
    // invalid, or when both copies share a version with different content. Otherwise the higher
    // version wins, e.g. memory version 3 and stored version 5 give the stored copy.
    private fun acceptedIngress(): ControlIngress? = synchronized(ingressLock) {
        var candidate = if (base == PRIMARY) processIngress else clientIngress
        val storeResult = runCatching { endpointPreference?.loadAcceptedIngress() }
        if (storeResult.isSuccess) {
            val stored = storeResult.getOrNull()
            val storedIngress = ControlIngress.stored(stored)
            // A failed protected-storage read or a present-but-invalid record yields no ingress.
            // Missing state starts from the empty ingress.
            if (stored == null || storedIngress != null) {
                candidate = when {
                    candidate == null -> storedIngress ?: ControlIngress.EMPTY
                    storedIngress == null || candidate.version > storedIngress.version -> candidate
                    storedIngress.version > candidate.version -> storedIngress
                    candidate == storedIngress -> candidate
                    else -> null // another writer used the same version for different content
                }
                return@synchronized candidate
            }
        }
        null
    }

    // The lock is re-entrant, so the nested acceptedIngress call takes it again without blocking.
    internal fun canAcceptIngress(response: JSONObject): Boolean = synchronized(ingressLock) {
        val current = acceptedIngress() ?: return@synchronized false
        ControlIngress.next(response, current) != null
    }

    // The comparison against the currently trusted ingress and the monotonic publication happen
    // under the same lock. A cancelled client publishes nothing.
    internal fun applyIngressConfiguration(
        response: JSONObject,
        stillCurrent: () -> Boolean,
    ): Boolean = synchronized(ingressLock) {
        if (isCancelled() || !stillCurrent()) return@synchronized false
        val current = acceptedIngress() ?: return@synchronized false
        val next = ControlIngress.next(response, current) ?: return@synchronized false
        // Rechecked after computing the next ingress, so a caller that stopped being current
        // meanwhile publishes nothing.
        if (!stillCurrent()) return@synchronized false
        // Storage is written before memory, and a failed save publishes nothing, so the in-memory
        // ingress never gets ahead of the stored one.
        if (endpointPreference != null && !endpointPreference.saveAcceptedIngress(next.document())) {
            return@synchronized false
        }
        // Primary-base clients share one process-wide ingress; other clients keep their own.
        if (base == PRIMARY) processIngress = next else clientIngress = next
        true
    }

    fun websiteOrigins(): List<String> =
        (acceptedIngress()?.websites.orEmpty() + OfficialEndpoints.WEB_HOSTS.map { "https://$it/" })
            .distinct()

    fun preferredWebsiteEntry(): String {
        val websites = websiteOrigins()
        val preferred = listOfNotNull(
            if (base == PRIMARY) processPreferred else clientPreferred,
            endpointPreference?.load(),
        ).maxByOrNull { it.savedAtMillis }
        // Unlike originOrder, no TTL applies here; the newest saved origin only chooses which
        // website host to prefer.
        val entryHost = preferred?.origin?.let { runCatching { URI(it).host?.lowercase() }.getOrNull() }
        // If no website shares the preferred host, the first website is used. The trailing '/' of
        // each origin makes "entry.html" a path under it.
        return (websites.firstOrNull { runCatching { URI(it).host?.lowercase() == entryHost }.getOrDefault(false) }
            ?: websites.first()) + "entry.html"
    }

    fun call(
        path: String,
        token: String? = null,
        body: JSONObject? = null,
        method: String? = null,
    ): ApiReply {
        // The path is appended to a trusted origin, so anything that could change the scheme, root
        // or directory is rejected.
        require(!path.contains(":") && !path.startsWith('/') && !path.contains(".."))
        require(method == null || method in setOf("GET", "HEAD", "DELETE"))
        require(body == null || method !in setOf("GET", "HEAD"))
        // HEAD yields no body; an empty object stands in so the requireNotNull below succeeds.
        var parsed: JSONObject? = if (method == "HEAD") JSONObject() else null
        // The config endpoint is capped at 128 KiB; every other response at 2 MiB.
        val (_, retryAfter) = exchange(
            path = path,
            token = token,
            body = body,
            limit = if (path.substringBefore('?') == "guest/comm/config") 128 * 1024 else 2 * 1024 * 1024,
            method = method,
            validate = if (method == "HEAD") null else { bytes -> parsed = responseJson(path, bytes) },
        )
        return ApiReply(requireNotNull(parsed), retryAfter)
    }

    // Conditional read: the server returns 304 when unchanged so the app skips re-downloading
    // an identical body. A null document in the reply means the copy identified by [etag] is
    // still fresh.
    fun conditional(path: String, token: String?, etag: String?): ConditionalReply {
        require(!path.contains(":") && !path.startsWith('/') && !path.contains(".."))
        // An ETag that is too long or not printable ASCII is not sent at all, so the read becomes
        // unconditional.
        val safeEtag = etag?.takeIf { it.length <= 200 && it.all { c -> c >= ' ' && c <= '~' } }
        var status = 0
        var newEtag: String? = null
        var parsed: JSONObject? = null
        exchange(
            path = path,
            token = token,
            ifNoneMatch = safeEtag,
            meta = { code, e -> status = code; newEtag = e },
            validate = { bytes -> parsed = responseJson(path, bytes) },
        )
        // Status 304 is only reported when the ETag was sent, so the etag returned here is the one
        // that passed the check above.
        if (status == 304) return ConditionalReply(null, etag)
        // Truncated to the 200-character limit that the check on the next call accepts.
        return ConditionalReply(requireNotNull(parsed), newEtag?.take(200))
    }

    // Fetches the account's subscription content for the Android platform as a plain-text body.
    fun subscription(token: String): String = request(
        path = "client/subscribe?platform=android&plain=1&token=" + URLEncoder.encode(token, "UTF-8"),
        token = null,
    ).first

    /* Bounded support-image download for content-addressed image paths. */
    fun supportImage(path: String): ByteArray {
        // The whole path must match, so only a 64-hex-digit name with one of three extensions is
        // fetched.
        require(Regex("public/support-image/[a-f0-9]{64}\\.(png|jpg|webp)").matches(path))
        return exchange(
            path = path,
            limit = 256 * 1024,
            accept = "image/png, image/jpeg, image/webp",
        ).first
    }

    private fun originOrder(): List<String> {
        val now = nowMillis()
        val ingress = acceptedIngress()
        // Accepted ingress API origins come first, followed by the compiled origins.
        val ordered = (ingress?.api.orEmpty() + embeddedOrigins)
            .distinct()
        val seenAt = if (base == PRIMARY) processPreferred else clientPreferred
        val preferred = listOfNotNull(seenAt, endpointPreference?.load())
            .filter { it.origin in ordered && now >= it.savedAtMillis && now - it.savedAtMillis <= PREFERRED_TTL_MILLIS }
            .maxByOrNull { it.savedAtMillis }
            ?.origin
        // Example: a preferred origin saved 25 hours ago, or with a time after now, is ignored and
        // the plain order is used.
        return if (preferred == null) ordered else listOf(preferred) + (ordered - preferred)
    }

    private fun responseJson(path: String, bytes: ByteArray): JSONObject {
        val parsed = try {
            val tokener = JSONTokener(String(bytes, Charsets.UTF_8))
            val value = tokener.nextValue() as? JSONObject ?: error("not object")
            // nextClean returns code 0 only at the end of input, so anything after the object
            // other than whitespace is rejected.
            if (tokener.nextClean().code != 0) error("trailing")
            value
        } catch (error: Exception) {
            throw ApiFailure(502, "INVALID_RESPONSE")
        }
        // Only numeric 0 or 1 passes; JSON booleans are rejected.
        fun javaScriptBit(value: Any?) = value is Number && value.toDouble() in setOf(0.0, 1.0)
        fun javaScriptInteger(value: Any?, minimum: Long, maximum: Long): Boolean {
            // Accepts finite integral numbers (including exponent spellings such as 1e3) within
            // [minimum, maximum]; booleans, strings and fractional values are rejected.
            if (value !is Number || !value.toDouble().isFinite() || value.toDouble() != value.toLong().toDouble()) {
                return false
            }

            // Values beyond the Long range saturate in toLong and so fail the equality check
            // above, e.g. 1e20.
            val integer = value.toLong()
            return integer in minimum..maximum
        }

        fun hasConfigPolicy(value: JSONObject): Boolean {
            val data = value.optJSONObject("data")
            return data?.optJSONObject("registration_policy") != null &&
                data.optJSONObject("otpPolicy") != null &&
                (data.optJSONObject("registration_policy")?.opt("enabled") is Boolean) &&
                javaScriptBit(data.opt("is_email_verify")) &&
                javaScriptBit(data.opt("is_invite_force"))
        }
        fun hasClientConfig(value: JSONObject): Boolean {
            val data = value.optJSONObject("data") ?: return false
            // The schema must be exactly 1, and the TTL must fall between 60 and 3600 seconds.
            return javaScriptInteger(data.opt("schema"), 1L, 1L) &&
                javaScriptInteger(data.opt("config_version"), 1L, MAX_SAFE_JSON_INTEGER) &&
                javaScriptInteger(data.opt("ttl_seconds"), 60L, 3600L) &&
                data.opt("platform") == "android"
        }
        if (path.substringBefore('?') == "guest/comm/config" && !hasConfigPolicy(parsed)) {
            throw ApiFailure(502, "INVALID_RESPONSE")
        }
        if (path.substringBefore('?') == "client/config" && !hasClientConfig(parsed)) {
            throw ApiFailure(502, "INVALID_RESPONSE")
        }
        return parsed
    }

    private fun request(
        path: String,
        token: String?,
        body: JSONObject? = null,
        ifNoneMatch: String? = null,
        meta: ((Int, String?) -> Unit)? = null,
    ): Pair<String, Long> = exchange(path, token, body, ifNoneMatch, meta).let {
        it.first.toString(Charsets.UTF_8) to it.second
    }

    private fun exchange(
        path: String,
        token: String? = null,
        body: JSONObject? = null,
        ifNoneMatch: String? = null,
        meta: ((Int, String?) -> Unit)? = null,
        limit: Int = 2 * 1024 * 1024,
        accept: String = "application/json, text/yaml",
        method: String? = null,
        validate: ((ByteArray) -> Unit)? = null,
    ): Pair<ByteArray, Long> {
        // A body without an explicit method means POST. DELETE, or any request with a body, is
        // never idempotent and gets only one origin.
        val verb = method ?: if (body == null) "GET" else "POST"
        val idempotent = body == null && verb in setOf("GET", "HEAD")
        // One request deadline is shared across all origin attempts and the complete connection,
        // write and body-read chain.
        return ApiRequestScope(requestBudgetMillis, elapsedMillis, isCancelled).use { scope ->
            var attemptErr: Exception? = null
            var origins = originOrder()
            // Non-idempotent calls are single-origin: the same payload is never sent to a
            // fallback. Idempotent GET/HEAD requests may try the further origins.
            if (!idempotent) origins = origins.take(1)
            for ((index, origin) in origins.withIndex()) {
                scope.check()
                var conn: HttpsURLConnection? = null
                var code: Int? = null
                var retryAfter = 0L
                try {
                    conn = openConnection(URL(origin + path))
                    scope.attach(conn)
                    val openedConn = conn
                    // Redirects are not followed, so a 3xx ends up as a non-2xx failure and a
                    // request never leaves the listed origins.
                    openedConn.instanceFollowRedirects = false
                    openedConn.useCaches = false
                    openedConn.allowUserInteraction = false
                    // The connect timeout is capped at 5 s for an origin that has a successor and
                    // 12 s for the last one.
                    openedConn.connectTimeout = scope.check().coerceAtMost(
                        if (index < origins.size - 1) 5_000 else 12_000,
                    )
                    // Re-armed before each read, so the read timeout follows what the request
                    // scope reports instead of the value set at connect.
                    fun armReadTimeout() {
                        val intermediate = index < origins.size - 1
                        openedConn.readTimeout = scope.check().let { if (intermediate) it.coerceAtMost(5_000) else it }
                    }
                    armReadTimeout()
                    openedConn.requestMethod = verb
                    openedConn.setRequestProperty("Accept", accept)
                    openedConn.setRequestProperty("Cache-Control", "no-store")
                    if (token != null) {
                        openedConn.setRequestProperty("Authorization", authorization(token))
                    }
                    // Send the cached ETag so an unchanged resource comes back as a bodiless 304.
                    if (ifNoneMatch != null) {
                        openedConn.setRequestProperty("If-None-Match", ifNoneMatch)
                    }
                    if (body != null) {
                        openedConn.doOutput = true
                        openedConn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    }
                    openedConn.connect()
                    scope.check()
                    armReadTimeout()
                    if (body != null) {
                        openedConn.outputStream.use { it.write(body.toString().toByteArray()) }
                    }
                    scope.check()
                    code = openedConn.responseCode
                    scope.check()
                    val c = code
                    // The larger of the two retry headers wins.
                    retryAfter = listOf("X-OTP-Retry-After", "Retry-After")
                        .maxOf { openedConn.getHeaderField(it)?.toLongOrNull()?.coerceAtLeast(0) ?: 0L }
                    // A 304 is only honoured when If-None-Match was sent; otherwise it is handled
                    // as a non-2xx failure. The empty body skips validate.
                    if (c == 304 && ifNoneMatch != null) {
                        meta?.invoke(c, openedConn.getHeaderField("ETag"))
                        remember(origin)
                        return Pair(ByteArray(0), retryAfter)
                    }
                    // With a further origin left, a 502/503/504 skips reading the body and moves
                    // on; on the last origin the error body is read so its error_code and
                    // retry_after reach the caller.
                    if (idempotent && index < origins.size - 1 && c in setOf(502, 503, 504)) {
                        throw ApiFailure(c, "HTTP_$c", retryAfter)
                    }
                    // Only a successful config response must declare application/json; parameters
                    // after ';' are ignored.
                    if (c in 200..299 && verb != "HEAD" &&
                        path.substringBefore('?') == "guest/comm/config") {
                        val mime = openedConn.getHeaderField("Content-Type")?.substringBefore(';')
                            ?.trim()?.lowercase()
                        if (mime != "application/json") throw ApiFailure(502, "INVALID_RESPONSE")
                    }
                    val body = when {
                        verb == "HEAD" -> null
                        c in 200..299 -> openedConn.inputStream
                        else -> openedConn.errorStream
                    }
                    val raw = body?.use { input ->
                        val out = ByteArrayOutputStream()
                        val chunk = ByteArray(DEFAULT_BUFFER_SIZE)
                        while (true) {
                            armReadTimeout()
                            val read = input.read(chunk)
                            scope.check()
                            if (read < 0) break
                            // Checked before writing. With the 128 KiB limit, a body of 131,073
                            // bytes fails on the chunk that crosses 131,072.
                            if (out.size() + read > limit) {
                                throw ApiFailure(502, "RESPONSE_TOO_LARGE")
                            }
                            out.write(chunk, 0, read)
                        }
                        out.toByteArray()
                    } ?: ByteArray(0)
                    if (c !in 200..299) {
                        val err = try {
                            JSONObject(raw.toString(Charsets.UTF_8))
                        } catch (error: Exception) {
                            JSONObject()
                        }
                        // A missing error_code becomes HTTP_<status>, e.g. HTTP_429; server codes
                        // are cut to 80 characters.
                        val code = err.optString("error_code", "HTTP_$c").take(80)
                        // Honour the larger of header / body retry_after.
                        val bodyRetry = err.optLong("retry_after").coerceAtLeast(0)
                        throw ApiFailure(c, code, maxOf(retryAfter, bodyRetry))
                    }
                    scope.check()
                    // A body that fails validation throws a 502 INVALID_RESPONSE, which lets an
                    // idempotent request try the next origin; remember runs only after validation
                    // passes.
                    validate?.invoke(raw)
                    scope.check()
                    // Report the response status and ETag to the caller before the body returns.
                    meta?.invoke(c, openedConn.getHeaderField("ETag"))
                    remember(origin)
                    return Pair(raw, retryAfter)
                } catch (e: ApiFailure) {
                    scope.check()
                    // 502/503/504 may trigger origin fallback only for idempotent requests.
                    if (!idempotent || e.status !in setOf(502, 503, 504)) throw e
                    attemptErr = e
                } catch (e: IOException) {
                    scope.check()
                    // Any HTTP response is authoritative at the exchange layer. Only transport
                    // failures can lead to an origin fallback.
                    if (code != null && code!! !in 200..299 && code!! !in setOf(502, 503, 504)) {
                        throw ApiFailure(code!!, "HTTP_${code!!}", retryAfter)
                    }
                    // Mutating requests are single-origin and must never be replayed after an
                    // ambiguous transport failure, because the original request may have reached
                    // the server. Idempotent requests may try the next trusted origin.
                    if (!idempotent) throw e
                    // An interruption other than a timeout is rethrown rather than treated as a
                    // reason to try another origin.
                    if (e is InterruptedIOException && e !is SocketTimeoutException) {
                        throw e
                    }
                    attemptErr = e
                } finally {
                    // Runs on the return paths as well, so every connection is detached from the
                    // scope and closed.
                    conn?.let { scope.detach(it); it.disconnect() }
                }
            }
            // When every origin fails, the last attempt's error is thrown.
            throw attemptErr ?: IOException("NO_ROUTE")
        }
    }

    // The process-wide copy is updated only for clients on the primary base.
    private fun remember(origin: String) {
        val preferred = PreferredEndpoint(origin, nowMillis())
        clientPreferred = preferred
        if (base == PRIMARY) processPreferred = preferred
        endpointPreference?.save(preferred)
    }

    companion object {
        private const val PREFERRED_TTL_MILLIS = 24L * 60 * 60 * 1000

        // Compiled API origins; PRIMARY is the default base.
        const val PRIMARY = "https://primary.vpn-api.example/api/v1/"
        const val ALIAS = "https://alias.vpn-api.example/api/v1/"
        const val LEGACY = "https://legacy.vpn-api.example/api/v1/"
        val DEFAULT_ORIGINS: List<String> = OfficialEndpoints.API_ORIGINS

        internal fun validApiOrigin(value: String): String? {
            val url = runCatching { URI(value.trim()) }.getOrNull() ?: return null
            val host = url.host.orEmpty().lowercase()
            return host.takeIf {
                url.scheme == "https" && url.rawUserInfo == null &&
                    (url.port == -1 || url.port == 443) && url.rawQuery == null &&
                    url.rawFragment == null && url.path == "/api/v1/" &&
                    it.contains('.') && !it.matches(Regex("\\d+(?:\\.\\d+){3}"))
            }?.let { "https://$it/api/v1/" }
        }

        /**
         * Same rules as validApiOrigin, except the path must be exactly "/".
         */
        internal fun validWebsiteOrigin(value: String): String? {
            val url = runCatching { URI(value.trim()) }.getOrNull() ?: return null
            val host = url.host.orEmpty().lowercase()
            return host.takeIf {
                url.scheme == "https" && url.rawUserInfo == null &&
                    (url.port == -1 || url.port == 443) && url.rawQuery == null &&
                    url.rawFragment == null && url.path == "/" &&
                    it.contains('.') && !it.matches(Regex("\\d+(?:\\.\\d+){3}"))
            }?.let { "https://$it/" }
        }

        // Process-lifetime ingress cache shared by clients that use the primary base.
        private var processIngress: ControlIngress? = null
        @Volatile private var processPreferred: PreferredEndpoint? = null
        /**
         * Shared by all instances; it guards processIngress and each client's clientIngress.
         */
        private val ingressLock = Any()

        // Normalises a session token into a Bearer authorization header value; the token must
        // be non-empty printable ASCII of at most 4096 characters.
        internal fun authorization(token: String): String {
            var normalized = token.trim()
            // Example: "  bearer abc " becomes "Bearer abc"; a space inside the remaining token is
            // rejected below.
            if (normalized.startsWith("Bearer ", ignoreCase = true)) {
                normalized = normalized.substringAfter(' ').trim()
            }
            require(normalized.isNotEmpty() && !normalized.equals("Bearer", ignoreCase = true) &&
                normalized.length <= 4096 && normalized.all { it.code in 33..126 })
            return "Bearer $normalized"
        }

        // Maps a transport-level exception to a short localised reason; other errors fall back
        // to the exception's class name.
        fun networkReason(error: Throwable): String = when (error) {
            is UnknownHostException -> UiText.text("ui_943cee25821b")
            is SocketTimeoutException -> UiText.text("ui_ae5ead4d8907")
            is SSLException -> UiText.text("ui_3cb704178ced")
            is ConnectException -> UiText.text("ui_42545546d3db")
            else -> error.javaClass.simpleName.take(40)
        }

        /**
         * 2^53 − 1, the largest integer a double holds exactly.
         */
        private const val MAX_SAFE_JSON_INTEGER = 9_007_199_254_740_991L
    }
}
