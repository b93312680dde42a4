/*
 * Fetches small public website resources over HTTPS with no cookies, credentials, proxy or
 * redirects, within a caller-supplied deadline. `request` carries every call through the same
 * steps. It checks the origin and path allowlist, the cookie context, cancellation and time, then
 * resolves the host and requires all addresses to be public. It opens a connection, registers it
 * per origin, configures it and runs the caller's reader, then always unregisters and disconnects
 * it. `get` reads a size-bounded JSON or HTML body, and `head` returns the status and two headers.
 * `cancel` runs from another thread: it marks everything or one origin as stopped and disconnects
 * the registered connections, and the stopped marks are never cleared here.
 */
package com.zenvetix.vpn.data

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.CookieHandler
import java.net.InetAddress
import java.net.Proxy
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * The clock, connection opener, allowlist and resolver are injectable; by default connections
 * bypass any system proxy.
 */
class CredentiallessWebsiteTransport(
    private val nowMillis: () -> Long,
    private val open: (URL) -> HttpsURLConnection = { it.openConnection(Proxy.NO_PROXY) as HttpsURLConnection },
    private val allowedOrigins: List<String> = WebsiteContract.origins,
    private val resolve: (String) -> Set<InetAddress> = PublicWebsiteAddress::resolve
) : WebsitePublicTransport {
    // This map's monitor also guards `stoppedOrigins` and `stopped`, so registration and
    // cancellation see one consistent state.
    private val connections = mutableMapOf<String, MutableSet<HttpsURLConnection>>()
    // Origins cancelled one at a time stay here, so every later request to them fails.
    private val stoppedOrigins = mutableSetOf<String>()
    private var stopped = false

    private fun checkActive(origin: String, deadlineMillis: Long) {
        // A deadline equal to the current time already counts as expired.
        val cancelled = synchronized(connections) { stopped || stoppedOrigins.contains(origin) }
        if (cancelled || nowMillis() >= deadlineMillis) throw IOException("WEBSITE_REQUEST_CANCELLED")
    }

    private fun <T> request(
        origin: String,
        path: String,
        method: String,
        deadlineMillis: Long,
        read: (HttpsURLConnection) -> T
    ): T {
        // Only known origins and a fixed set of GET paths (or download paths for other methods) are reachable
        if (origin !in allowedOrigins ||
            if (method == "GET") path !in listOf(
                "/api/v1/client/app/getVersion?platform=windows&version=0.0.0&version_code=0",
                "/download/releases.json",
                "/index.html",
                "/entry.html",
                "/entry/"
            ) else !WebsiteContract.isDownloadPath(path)
        ) throw IOException("WEBSITE_REQUEST_NOT_ALLOWED")
        // A process-wide cookie handler would be consulted by the URL connection, so its presence
        // refuses the request.
        if (CookieHandler.getDefault() != null) throw IOException("WEBSITE_CREDENTIAL_CONTEXT")
        checkActive(origin, deadlineMillis)
        // The budget is capped at 4500 ms: with deadline 10000 and now 2000 it is 4500, and with
        // now 9000 it is 1000.
        val budget = (deadlineMillis - nowMillis()).coerceAtMost(4500L)
        if (budget <= 0L) throw IOException("WEBSITE_REQUEST_DEADLINE")
        val url = URL("$origin$path")
        // These resolved addresses go to the socket factory, so the connection uses the same set
        // that passed the public check.
        val addresses = resolve(url.host)
        // Every resolved address must be public before connecting
        if (addresses.isEmpty() || addresses.any { !PublicWebsiteAddress.allowed(it) }) throw IOException("WEBSITE_NONPUBLIC_ADDRESS")
        // This repeats the check because resolution can take long or race with `cancel`.
        checkActive(origin, deadlineMillis)
        return open(url).let { connection ->
            try {
                // Registering and re-checking cancellation under one lock means a `cancel` either
                // sees this connection or this request sees the stop flag.
                synchronized(connections) {
                    if (stopped || stoppedOrigins.contains(origin)) throw IOException("WEBSITE_REQUEST_CANCELLED")
                    connections.getOrPut(origin) { mutableSetOf() }.add(connection)
                }
                if (connection.getRequestProperty("Authorization") != null ||
                    connection.getRequestProperty("Cookie") != null
                ) throw IOException("WEBSITE_CREDENTIAL_CONTEXT")
                // The factory's remaining time is clamped to 0..4500 ms and is recomputed on each
                // call.
                connection.sslSocketFactory = PublicWebsiteSocketFactory(
                    url.host,
                    addresses,
                    remainingMillis = { (deadlineMillis - nowMillis()).coerceIn(0L, 4500L).toInt() },
                )
                connection.requestMethod = method
                // With redirects off, a 3xx reply stays on this host and surfaces as its status
                // code, which `get` rejects.
                connection.instanceFollowRedirects = false
                connection.useCaches = false
                connection.allowUserInteraction = false
                // The floor is 1 ms because a zero timeout means no timeout for URL connections.
                connection.connectTimeout = (deadlineMillis - nowMillis()).coerceIn(
                    1L,
                    4500L
                ).toInt()
                connection.readTimeout = connection.connectTimeout
                connection.setRequestProperty(
                    "Accept",
                    when {
                        method != "GET" -> "*/*"
                        path in listOf("/index.html", "/entry.html", "/entry/") -> "text/html"
                        else -> "application/json"
                    }
                )
                // Identity encoding keeps the body uncompressed, so the byte limit counts the
                // bytes actually delivered.
                connection.setRequestProperty("Accept-Encoding", "identity")
                connection.setRequestProperty("Cache-Control", "no-store")
                connection.setRequestProperty("Pragma", "no-cache")
                connection.setRequestProperty("User-Agent", "JiTuVPN-Website/1")
                checkActive(origin, deadlineMillis)
                // A cancel or timeout that lands during `read` discards its result.
                read(connection).also { checkActive(origin, deadlineMillis) }
            } finally {
                synchronized(connections) {
                    // The entry may already be gone after `cancel`; the safe call then skips it.
                    connections[origin]?.apply {
                        remove(connection)
                        if (isEmpty()) connections.remove(origin)
                    }
                }
                connection.disconnect()
            }
        }
    }

    override fun get(origin: String, path: String, deadlineMillis: Long): ByteArray =
        request(origin, path, "GET", deadlineMillis) { connection ->
            if (connection.responseCode != 200) throw IOException("WEBSITE_HTTP_REJECTED")
            // Parameters and case are dropped, e.g. "Application/JSON; charset=utf-8" becomes
            // "application/json".
            val media = connection.getHeaderField("Content-Type")?.substringBefore(';')?.trim()?.lowercase()
            if (path in listOf("/index.html", "/entry.html", "/entry/")) {
                if (media != "text/html") throw IOException("WEBSITE_MIME_REJECTED")
            } else if (media != "application/json" &&
                (media == null || !media.matches(Regex("""application/[a-z0-9!#$&^_.+-]+[+]json""")))
            ) throw IOException("WEBSITE_MIME_REJECTED")
            // This 128 KiB limit also applies to the HTML pages.
            val maxBytes = 131072L
            // A missing or unparsable length skips this early check; the streamed count below
            // still enforces the limit.
            connection.getHeaderField("Content-Length")?.toLongOrNull()?.let {
                if (it > maxBytes) throw IOException("WEBSITE_JSON_TOO_LARGE")
            }
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            connection.inputStream.use { input ->
                while (true) {
                    checkActive(origin, deadlineMillis)
                    // The read timeout shrinks to the remaining time before each read, e.g. 200 ms
                    // when the deadline is 5000 and now is 4800.
                    connection.readTimeout = (deadlineMillis - nowMillis()).coerceIn(
                        1L,
                        4500L
                    ).toInt()
                    val count = input.read(buffer)
                    if (count < 0) break
                    // A body of exactly 131072 bytes is accepted; one more byte fails.
                    if (output.size() + count > maxBytes) throw IOException("WEBSITE_JSON_TOO_LARGE")
                    output.write(buffer, 0, count)
                }
            }
            output.toByteArray()
        }

    // The status is not checked here; the path must pass `WebsiteContract.isDownloadPath` because
    // the method is not GET.
    override fun head(origin: String, path: String, deadlineMillis: Long): WebsiteHead =
        request(origin, path, "HEAD", deadlineMillis) { connection ->
            WebsiteHead(
                connection.responseCode,
                connection.getHeaderField("Content-Type"),
                connection.getHeaderField("Content-Length")
            )
        }

    // With null, every origin stops for good; otherwise only the given one does.
    override fun cancel(origin: String?) {
        val active = synchronized(connections) {
            if (origin == null) {
                stopped = true
                connections.values.flatMap { it.toList() }.also { connections.clear() }
            } else {
                stoppedOrigins.add(origin)
                connections.remove(origin)?.toList().orEmpty()
            }
        }
        // Disconnecting happens outside the lock, and each failure is ignored so the rest still
        // close.
        active.forEach { runCatching { it.disconnect() } }
    }
}
