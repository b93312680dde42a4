// Stand-in for one of the panel's VPN nodes: a SOCKS5 proxy (no authentication) on this machine
// at the port the seed gives the node; it connects to the requested host and relays both ways.
package stubs.server

import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread
import stubs.clash.Socks

class NodeProxy(port: Int) {
    private val server = ServerSocket(port, 16, InetAddress.getLoopbackAddress())

    init {
        thread(isDaemon = true, name = "node-$port") {
            while (!server.isClosed) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { client.use(::serve) } }
            }
        }
    }

    private fun serve(client: Socket) {
        val input = client.getInputStream()
        val output = client.getOutputStream()
        val methods = Socks.read(input, 2).let { Socks.read(input, it[1].toInt()) }
        if (0.toByte() !in methods) return output.write(byteArrayOf(5, 0xff.toByte()))
        output.write(byteArrayOf(5, 0))
        val (host, port) = Socks.target(input)
        val target = runCatching { Socket(host, port) }.getOrNull() ?: return output.write(Socks.reply(5))
        target.use {
            output.write(Socks.reply(0))
            Socks.relay(input, output, it.getInputStream(), it.getOutputStream())
        }
    }

    fun stop() = server.close()
}
