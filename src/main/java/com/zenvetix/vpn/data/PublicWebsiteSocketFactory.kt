/*
 * SSL socket factory that lets connections reach only the given host on port 443 at its
 * pre-resolved public peer addresses. Host and address requests go through connect, which checks
 * the address, opens a plain socket with the remaining deadline as timeout, and passes it to the
 * layered createSocket. That method re-verifies the connected peer before the delegate wraps it in
 * TLS. Variants that are unbound or bind a local address throw instead.
 */
package com.zenvetix.vpn.data

import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import javax.net.ssl.SSLSocketFactory

/**
 * Connects only to [host] on port 443 at the pre-checked [peers], verifies the connected
 * socket before wrapping it, and refuses unbound or locally bound socket variants.
 */
class PublicWebsiteSocketFactory(
    private val host: String,
    private val peers: Set<InetAddress>,
    private val remainingMillis: () -> Int,
    private val delegate: SSLSocketFactory = SSLSocketFactory.getDefault() as SSLSocketFactory,
) : SSLSocketFactory() {
    /**
     * Construction fails with IllegalArgumentException on an empty or non-public peer set, which
     * also guarantees peers.first() exists later.
     */
    init { require(peers.isNotEmpty() && peers.all(PublicWebsiteAddress::allowed)) }
    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites
    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    private fun verify(socket: Socket, name: String, port: Int) {
        // Checks the socket's actual connected endpoint as well as the requested name, so a socket
        // connected elsewhere is rejected even when the caller passes the expected host.
        if (name != host || port != 443 || socket.port != 443 || !socket.isConnected ||
            socket.inetAddress !in peers || !PublicWebsiteAddress.allowed(socket.inetAddress)) {
            throw IOException("WEBSITE_PEER_REJECTED")
        }
        // Also refuses to start the TLS wrap once the shared deadline has run out.
        if (remainingMillis() <= 0) throw IOException("WEBSITE_DEADLINE")
    }
    override fun createSocket(socket: Socket, name: String, port: Int, autoClose: Boolean): Socket {
        try {
            verify(socket, name, port)
            return delegate.createSocket(socket, name, port, autoClose)
        } catch (error: Exception) {
            // The raw socket is closed here only when the caller handed over ownership through
            // autoClose.
            if (autoClose) runCatching { socket.close() }
            throw error
        }
    }

    private fun connect(address: InetAddress): Socket {
        if (address !in peers || !PublicWebsiteAddress.allowed(address)) {
            throw IOException("WEBSITE_PEER_REJECTED")
        }
        return Socket().let { socket ->
            try {
                val remaining = remainingMillis()
                if (remaining <= 0) throw IOException("WEBSITE_DEADLINE")
                // The remaining budget becomes the connect timeout; since java.net.Socket treats 0
                // as no timeout, zero or less is refused just above.
                socket.connect(InetSocketAddress(address, 443), remaining)
                createSocket(socket, host, 443, true)
            } catch (error: Exception) {
                // Closes on every failure, including a TLS wrap failure where createSocket already
                // closed it; runCatching absorbs a second close.
                runCatching { socket.close() }
                throw error
            }
        }
    }
    override fun createSocket(name: String, port: Int): Socket {
        if (name != host || port != 443) throw IOException("WEBSITE_HOST_REJECTED")
        // Connects to one peer, peers.first(), with no fallback to the other addresses.
        return connect(peers.first())
    }
    override fun createSocket(address: InetAddress, port: Int): Socket {
        if (port != 443) throw IOException("WEBSITE_PORT_REJECTED")
        return connect(address)
    }
    // Unbound sockets are refused so every connection goes through the peer checks.
    override fun createSocket(): Socket = throw SocketException("WEBSITE_UNBOUND_SOCKET_REFUSED")
        .apply { initCause(UnsupportedOperationException("unbound socket factory")) }
    /**
     * Local binding is refused for both the host and the address forms.
     */
    override fun createSocket(name: String, port: Int, localAddress: InetAddress, localPort: Int): Socket = throw IOException("WEBSITE_LOCAL_BIND_REFUSED")
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket = throw IOException("WEBSITE_LOCAL_BIND_REFUSED")
}
