// Stand-in for the tunnel health targets on the web (www.cloudflare.com): an HTTPS server that
// answers a request for /generate_204 with 204 and any other with 200, then closes.
package stubs.server

import java.net.InetAddress
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

class HealthTarget(tls: SSLContext, address: InetAddress) {
    private val server = tls.serverSocketFactory.createServerSocket(443, 16, address)

    init {
        thread(isDaemon = true, name = "health-target") {
            while (!server.isClosed) {
                val client = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) {
                    runCatching {
                        client.use {
                            val head = it.getInputStream().bufferedReader(Charsets.US_ASCII)
                            val request = head.readLine().orEmpty()
                            while (head.readLine().orEmpty().isNotEmpty()) Unit
                            val status = if (request.split(' ').getOrNull(1) == "/generate_204") "204 No Content" else "200 OK"
                            it.getOutputStream().write("HTTP/1.1 $status\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
                        }
                    }
                }
            }
        }
    }

    fun stop() = server.close()
}
