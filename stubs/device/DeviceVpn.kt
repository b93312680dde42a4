// Stand-in for the phone's VPN plumbing that Robolectric lacks: VpnService.Builder.establish()
// hands out the descriptor of a TUN interface (here a file standing in for tun0, the same one for
// the life of the phone), and VpnService.protect() accepts every open socket. While that descriptor is
// open the VPN network is up and every TCP flow of the phone is routed into it, as the core sees them.
package stubs.device

import android.net.Network
import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.File
import java.net.InetAddress
import java.nio.file.Files
import java.nio.file.Path
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowParcelFileDescriptor
import org.robolectric.shadows.ShadowVpnService

@Implements(VpnService.Builder::class)
class DeviceVpnBuilder {
    @RealObject
    private lateinit var builder: VpnService.Builder

    // Android parses these with its own InetAddress helpers, which the JVM lacks; the stand-in
    // interface takes any configuration.
    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder

    @Implementation
    fun establish(): ParcelFileDescriptor =
        ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE).also { interfaces += it; descriptors += it.fd }

    companion object {
        private val tun = File(System.getProperty("java.io.tmpdir"), "jitu-tun0").apply { createNewFile() }

        /** Every interface the app has brought up; kept so that a detached descriptor stays open. */
        @JvmStatic val interfaces = mutableListOf<ParcelFileDescriptor>()
        private val descriptors = mutableListOf<Int>()

        /** The VPN network is up while a descriptor of the interface is open. */
        val up: Boolean get() = descriptors.any { fd ->
            runCatching { Files.readSymbolicLink(Path.of("/proc/self/fd/$fd")) == tun.toPath().toRealPath() }.getOrDefault(false)
        }

        /** The established TCP flows routed into the tunnel while it is up: source address and port, then destination's. */
        fun flows(): List<List<Any>> = if (!up) emptyList() else listOf("tcp", "tcp6").flatMap { table ->
            File("/proc/net/$table").readLines().drop(1).map { it.trim().split(Regex("\\s+")) }.filter { it[3] == "01" }
                .map { row -> listOf(row[1], row[2]).flatMap { end -> listOf(address(end.substringBefore(':')), end.substringAfter(':').toInt(16)) } }
        }

        // The kernel writes each 32-bit word of an address in host order (little-endian here).
        private fun address(hex: String): InetAddress =
            InetAddress.getByAddress(hex.chunked(8).flatMap { it.chunked(2).reversed() }.map { it.toInt(16).toByte() }.toByteArray())
    }
}

@Implements(ParcelFileDescriptor::class)
class DeviceParcelFileDescriptor : ShadowParcelFileDescriptor() {
    // Hands the raw descriptor to its new owner, as Android does.
    @Implementation
    fun detachFd(): Int = fd
}

@Implements(VpnService::class)
class DeviceVpnService : ShadowVpnService() {
    @Implementation
    fun protect(socket: Int): Boolean {
        protected += socket
        return socket >= 0
    }

    @Implementation
    fun setUnderlyingNetworks(networks: Array<Network>?): Boolean {
        underlying = networks?.toList()
        return true
    }

    companion object {
        /** Every socket the app asked to keep out of the tunnel. */
        @JvmStatic val protected = mutableListOf<Int>()
        /** The networks the tunnel runs over, as the app last set them. */
        @Volatile var underlying: List<Network>? = null
    }
}
