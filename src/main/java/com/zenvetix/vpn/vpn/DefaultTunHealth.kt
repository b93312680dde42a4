/*
 * Checks that traffic to each health target really goes through the tunnel node. Each probe makes
 * a direct TCP connection to port 443 and checks that the TLS certificate names the host. It then
 * asks the supplied query for a proof tied to the socket's flow tuple and a fresh nonce, and only
 * after that sends an HTTP GET and checks the status. verified() walks TunnelHealthProxy.targets
 * in order, and request() runs one probe under a single six-second deadline. The in-flight socket
 * is kept in active so that cancel() can close it from another thread.
 */
package com.zenvetix.vpn.vpn

import java.net.InetSocketAddress
import java.net.Proxy
import java.net.Socket
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.atomic.AtomicReference
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

internal class DefaultTunHealth {
    // Socket of the probe in flight, kept so cancel() can close it.
    private val active = AtomicReference<Socket?>()

    /**
     * Closing the socket makes a blocked connect, handshake or read in request() throw, which
     * verified() counts as Failed; errors from close itself are ignored.
     */
    fun cancel() {
        runCatching { active.get()?.close() }
    }

    fun verified(
        node: String,
        // State fence checked before probing, before proof, and before finalizing success.
        current: () -> Boolean,
        // Checked before each target and again before reporting success.
        vpnVisible: () -> Boolean,
        query: (String, Int) -> TunProofReply,
    ): Result {
        // Targets are tried in order: a Failed target moves on to the next, while Unsupported is
        // returned at once without trying the rest.
        for ((host, path, expected) in TunnelHealthProxy.targets) {
            if (!current() || !vpnVisible()) return Result.Failed
            // LinkageError is passed up; any other exception, including the IllegalStateException
            // from a failed check() or a socket closed by cancel(), counts as Failed for this
            // target only.
            val result = try {
                request(host, path, expected, node, current, query)
            } catch (e: LinkageError) {
                throw e
            } catch (e: Exception) {
                Result.Failed
            }
            if (result == Result.Unsupported) return result
            if (result == Result.Verified) {
                // Both fences are checked again because the state can change while the probe runs.
                return if (current() && vpnVisible()) result else Result.Failed
            }
        }
        return Result.Failed
    }

    private fun request(
        host: String,
        path: String,
        expected: Int,
        node: String,
        current: () -> Boolean,
        query: (String, Int) -> TunProofReply,
    ): Result {
        // One 6 s budget covers connect, handshake, proof query and response; for example, after
        // 2.5 s remaining() gives 3500 ms, and at 0 or below check() throws.
        val deadline = System.nanoTime() + 6_000_000_000L
        // Milliseconds left before the deadline; fails once the state is stale or the time is up.
        fun remaining(): Int {
            check(current())
            return ((deadline - System.nanoTime()) / 1_000_000).toInt().coerceAtMost(6_000).also {
                check(it > 0)
            }
        }
        // NO_PROXY makes the connection direct; the compareAndSet check throws if another probe on
        // this instance already holds active.
        return Socket(Proxy.NO_PROXY).use { socket ->
            check(active.compareAndSet(null, socket))
            try {
                val address = InetSocketAddress(host, 443)
                remaining()
                socket.connect(address, remaining())
                val local = socket.localAddress.hostAddress ?: return Result.Failed
                val port = socket.localPort
                val peer = socket.inetAddress.hostAddress ?: return Result.Failed
                // The same tuple and nonce are passed to both TunProofContract.request and
                // accepts, binding the proof to this exact TCP flow.
                val tuple = TunFlowTuple(local, port, peer)
                // TLS is layered over the connected socket with autoClose true, so closing ssl
                // also closes the plain socket.
                val factory = SSLSocketFactory.getDefault() as SSLSocketFactory
                (factory.createSocket(socket, host, 443, true) as SSLSocket).use { ssl ->
                    ssl.soTimeout = remaining()
                    ssl.startHandshake()
                    // Only the leaf certificate is checked: some subjectAlternativeNames entry of
                    // type 2 (dNSName) must match host, or check() throws.
                    val certificate = ssl.session.peerCertificates.firstOrNull() as? X509Certificate
                    check(
                        certificate?.subjectAlternativeNames?.any { entry ->
                            entry.size >= 2 && entry[0] == 2 &&
                                (entry[1] as? String)?.let { TunnelHealthProxy.matchesDNSName(host, it) } == true
                        } == true,
                    )
                    // 16 random bytes become a 32-character lowercase hex nonce, new for every
                    // probe.
                    val nonce = ByteArray(16).also { SecureRandom().nextBytes(it) }
                        .joinToString("") { "%02x".format(it.toInt() and 0xff) }
                    val proof = TunProofContract.request(tuple, nonce) ?: return Result.Failed
                    when (val reply = query(proof, remaining())) {
                        TunProofReply.Unsupported -> Result.Unsupported
                        is TunProofReply.Failed -> Result.Failed
                        is TunProofReply.Found -> {
                            // The reply must pass accepts before any HTTP request is written.
                            if (!TunProofContract.accepts(reply.json, tuple, nonce, node, host, current())) {
                                return Result.Failed
                            }
                            remaining()
                            ssl.outputStream.write(
                                ("GET $path HTTP/1.1\r\nHost: $host\r\nConnection: close\r\n" +
                                    "Cache-Control: no-cache\r\n\r\n").toByteArray(Charsets.US_ASCII),
                            )
                            ssl.outputStream.flush()
                            ssl.soTimeout = remaining()
                            // The callback resets soTimeout from what is left of the shared
                            // deadline.
                            val status = TunnelHealthProxy.readStatusLine(ssl.inputStream) { ssl.soTimeout = remaining() }
                            if (current() && TunnelHealthProxy.acceptedStatus(status, expected)) Result.Verified else Result.Failed
                        }
                    }
                }
            } finally {
                // Clears active only while it still holds this socket.
                active.compareAndSet(socket, null)
            }
        }
    }

    sealed class Result {
        data object Verified : Result()
        data object Failed : Result()
        data object Unsupported : Result()
    }
}
