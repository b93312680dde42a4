// Stand-in for the phone's VPN plumbing that Robolectric lacks: VpnService.Builder.establish()
// hands out the descriptor of a TUN interface (here a file standing in for tun0, the same one for
// the life of the phone), and VpnService.protect() accepts every open socket.
package stubs.device

import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.File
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
    fun establish(): ParcelFileDescriptor {
        val tun = File(System.getProperty("java.io.tmpdir"), "jitu-tun0").apply { createNewFile() }
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE).also { interfaces += it }
    }

    companion object {
        /** Every interface the app has brought up; kept so that a detached descriptor stays open. */
        @JvmStatic val interfaces = mutableListOf<ParcelFileDescriptor>()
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

    companion object {
        /** Every socket the app asked to keep out of the tunnel. */
        @JvmStatic val protected = mutableListOf<Int>()
    }
}
