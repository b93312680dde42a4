/*
 * Checks that traffic really flows through a tunnel node by way of a local SOCKS5 listener.
 * listener() builds the JSON config for that listener. verified() assumes a SOCKS server is
 * already listening on port with the same credentials. For each target in turn, it connects over
 * loopback, authenticates with username and password, and issues a CONNECT to port 443. It then
 * wraps the socket in TLS, checks the certificate's DNS names and reads the HTTP status line.
 * Every blocking step re-checks the caller's current() flag and a shared six-second deadline
 * through remaining(), and any thrown failure counts as a failed target.
 */
package com.zenvetix.vpn.vpn

import android.util.Log
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import org.json.JSONArray
import org.json.JSONObject

/**
 * port, username and password go into the listener config and are also what request() sends, so
 * one instance keeps both sides matched.
 */
class TunnelHealthProxy(
    val port: Int,
    private val username: String,
    private val password: String,
    private val node: String,
) {
    /**
     * UDP is disabled, and the single user entry holds the same credentials used in the
     * username/password sub-negotiation.
     */
    fun listener(): JSONObject = JSONObject()
        .put("name", "jitu-health")
        .put("type", "socks")
        .put("listen", "127.0.0.1")
        .put("port", port.toString())
        .put("udp", false)
        .put("proxy", node) // Upstream node the health checks are routed through
        .put(
            "users",
            JSONArray().put(
                JSONObject()
                    .put("username", username)
                    .put("password", password)
            ),
        )

    // Returns true as soon as one target passes and the check is still current
    fun verified(current: () -> Boolean): Boolean = targets.any { (host, path, expected) ->
        if (!current()) return false
        // The early return leaves verified() itself, since any() is inline. LinkageError is
        // rethrown, and any other exception counts as a failed target whose class name is logged,
        // or "status" when the request finished but returned false. After any() succeeds,
        // current() is checked again, so a check that went stale during the last request still
        // yields false.
        runCatching { request(host, path, expected, current) }
            .onFailure { if (it is LinkageError) throw it }
            .also { result ->
                if (!result.getOrDefault(false)) {
                    Log.i(
                        "JituHealth",
                        "target=${targets.indexOf(Triple(host, path, expected))} failed_type=${result.exceptionOrNull()?.javaClass?.simpleName ?: "status"}"
                    )
                }
            }.getOrDefault(false)
    } && current()

    /**
     * Returns false only on a status mismatch or a stale check at the end, and throws for
     * protocol, timeout or certificate failures. One deadline covers the connect, every SOCKS
     * read, the handshake and the status read.
     */
    private fun request(
        host: String,
        path: String,
        expected: Int,
        current: () -> Boolean
    ): Boolean {
        // Overall time budget of 6 seconds per target
        val deadline = System.nanoTime() + 6_000_000_000L
        // remaining() gives the connect timeout and throws first if current() is already false.
        Socket().use { plain ->
            plain.connect(
                InetSocketAddress("127.0.0.1", port),
                remaining(current, deadline),
            )

            val input = plain.getInputStream()
            val output = plain.getOutputStream()

            // SOCKS5 greeting to the local health listener
            output.write(byteArrayOf(5, 1, 2))
            // Version 5 offers one method, 2 (username/password), so the only acceptable selection
            // reply is 5,2.
            output.flush()

            // Check the method selection reply
            if (!readFully(plain, input, current, deadline, 2).contentEquals(
                    byteArrayOf(5, 2),
                )
            ) {
                throw IllegalStateException("Check failed.")
            }

            // Username/password authentication
            val user = username.toByteArray(Charsets.UTF_8)
            val pass = password.toByteArray(Charsets.UTF_8)
            // Length fields are single bytes, so each credential must be 1 to 255 UTF-8 bytes.
            // check() throws otherwise, which counts as a failed target.
            check(user.size in 1..255 && pass.size in 1..255)
            output.write(byteArrayOf(1, user.size.toByte()) + user + byteArrayOf(pass.size.toByte()) + pass)
            output.flush()
            // A sub-negotiation reply of version 1 with status 0 means the credentials were
            // accepted.
            if (!readFully(plain, input, current, deadline, 2).contentEquals(
                    byteArrayOf(1, 0),
                )
            ) {
                throw IllegalStateException("Check failed.")
            }

            // CONNECT request for the target host
            val hostBytes = host.toByteArray(Charsets.US_ASCII)
            // CONNECT (command 1) with address type 3 sends a length-prefixed domain name, so the
            // proxy resolves the host. The port bytes 1,0xBB are 443 big-endian (256 + 187).
            output.write(
                byteArrayOf(5, 1, 0, 3, hostBytes.size.toByte()) + hostBytes + byteArrayOf(1, 0xbb.toByte())
            )
            output.flush()
            val reply = readFully(plain, input, current, deadline, 4)
            // The first three reply bytes must be version 5, status 0 (succeeded) and reserved 0,
            // and the fourth gives the bound-address type.
            if (reply[0].toInt() != 5 || reply[1].toInt() != 0 || reply[2].toInt() != 0) {
                throw IllegalStateException("Check failed.")
            }
            val addressLength = when (reply[3].toInt()) {
                1 -> 4
                3 -> readFully(
                    plain,
                    input,
                    current,
                    deadline,
                    1
                )[0].toInt() and 255
                4 -> 16
                else -> throw IllegalStateException("INVALID_SOCKS_REPLY")
            }
            // The bound address and its two port bytes are discarded so the stream sits at
            // tunneled data before TLS starts.
            readFully(plain, input, current, deadline, addressLength + 2)

            // Wrap the tunnel in TLS, validated against the system trust store
            val factory = SSLSocketFactory.getDefault() as SSLSocketFactory
            (factory.createSocket(
                plain,
                host,
                443,
                true
            ) as SSLSocket).use { tls ->
                tls.soTimeout = remaining(
                    current,
                    deadline
                )
                // autoClose true makes closing tls also close plain, and soTimeout bounds the
                // handshake by the shared deadline.
                tls.startHandshake()

                // Require a DNS subject alternative name matching the target host
                val matched =
                    (tls.session.peerCertificates.firstOrNull() as? X509Certificate)?.subjectAlternativeNames?.any {
                        // Each SAN entry is a list whose first element is the type. Type 2 is
                        // dNSName with a String value, only the leaf certificate is examined, and
                        // a certificate without DNS SANs fails.
                        it.size >= 2 && it[0] == 2 && (it[1] as? String)?.let { name ->
                            matchesDNSName(host, name)
                        } == true
                    } == true
                if (!matched) throw IllegalStateException("Check failed.")
                tls.getOutputStream().write(
                    "GET $path HTTP/1.1\r\nHost: $host\r\nConnection: close\r\nCache-Control: no-cache\r\n\r\n".toByteArray(
                        Charsets.US_ASCII
                    ),
                )

                // Send the request and check the response status line
                tls.getOutputStream().flush()
                // The timeout is refreshed after the write so the first status read gets the time
                // then left.
                tls.soTimeout = remaining(
                    current,
                    deadline
                )
                // The callback resets soTimeout before each one-byte read, so a slow trickle of
                // bytes still stops at the deadline.
                val line = readStatusLine(
                    tls.getInputStream()
                ) { tls.soTimeout = remaining(current, deadline) }
                // A final current() check discards results from a check that was superseded during
                // the read.
                return current() && acceptedStatus(line, expected)
            }
        }
    }

    /**
     * Returns the milliseconds left, capped at 6000, and throws when function() is false or under
     * 1 ms remains. For example, 0.4 ms left truncates to 0 and throws, so a zero (infinite)
     * socket timeout is never returned.
     */
    private fun remaining(
        function: () -> Boolean,
        deadline: Long
    ): Int {
        check(function())
        val milliseconds =
            ((deadline - System.nanoTime()) / 1_000_000).toInt().coerceAtMost(6_000)
        if (milliseconds <= 0) throw IllegalStateException("Check failed.")
        return milliseconds
    }

    /**
     * Loops because read may return fewer bytes than requested, and end of stream (-1) throws.
     */
    private fun readFully(
        socket: Socket,
        stream: InputStream,
        function: () -> Boolean,
        deadline: Long,
        count: Int
    ): ByteArray {
        val value = ByteArray(count)
        var offset = 0
        while (offset < count) {
            // Each read is bounded by the time left until the deadline
            socket.soTimeout = remaining(function, deadline)
            val read =
                stream.read(
                    value,
                    offset,
                    count - offset,
                )
            if (read <= 0) throw IllegalStateException("Check failed.")
            offset += read
        }
        return value
    }

    companion object {
        /**
         * Each entry is host, path and the exact expected status, tried in order until one passes.
         */
        internal val targets = listOf(
            Triple("", "/generate_204", 204),
            Triple("www.cloudflare.com", "", 200),
        )

        /**
         * Binds an ephemeral loopback socket only to learn a free port, then closes it so the
         * listener can bind it. The password is 18 random bytes as 36 lowercase hex characters.
         */
        fun create(node: String): TunnelHealthProxy = TunnelHealthProxy(
            ServerSocket(
                0,
                1,
                InetAddress.getByName("127.0.0.1"),
            ).use { it.localPort },
            "jitu-health",
            ByteArray(18).also { SecureRandom().nextBytes(it) }
                .joinToString("") { "%02x".format(it.toInt() and 0xff) },
            node,
        )

        /**
         * The whole line must match HTTP/1.0 or 1.1, a space, the exact code, then optionally a
         * space and a reason. "HTTP/1.1 204 No Content" passes for 204, while "HTTP/2 204" and
         * "HTTP/1.1 2040" fail.
         */
        internal fun acceptedStatus(
            line: String,
            expected: Int
        ): Boolean {
            return Regex("HTTP/1\\.[01] $expected(?: .*)?").matches(line)
        }

        /**
         * Matches case-insensitively, either exactly or with a wildcard covering one leftmost
         * label. For "*.example.com" the suffix is ".example.com": "a.example.com" leaves "a" and
         * matches, "a.b.example.com" leaves "a.b" and fails, and "example.com" fails endsWith.
         */
        internal fun matchesDNSName(
            host: String,
            name: String
        ): Boolean = host.equals(name, true) || (if (name.startsWith("*.")) {
            val suffix = name.substring(1)
            host.endsWith(suffix, true) &&
                    host.dropLast(suffix.length).let { it.isNotEmpty() && '.' !in it }
        } else {
            false
        })

        /**
         * Reads byte by byte up to LF so nothing beyond the status line is consumed, and trims a
         * trailing CR. End of stream throws, and 1024 bytes without LF throws HTTP_HEADER_LIMIT.
         */
        internal fun readStatusLine(
            input: InputStream,
            beforeRead: () -> Unit
        ): String {
            val value = mutableListOf<Byte>()
            while (value.size < 1024) {
                beforeRead()
                val read = input.read()
                if (read < 0) throw IllegalStateException("Check failed.")
                if (read == 10)
                    return value.toByteArray().toString(
                        Charsets.US_ASCII
                    ).trimEnd(*charArrayOf('\r'))
                value += read.toByte()
            }
            throw IllegalStateException("HTTP_HEADER_LIMIT")
        }
    }
}
