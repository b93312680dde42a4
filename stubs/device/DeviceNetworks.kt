// Stand-in for the phone's networks: one physical network at a time (Wi-Fi, cellular or none), and the
// VPN network on top while the tunnel's interface is open, which is then the default. A change of the
// physical network is reported to the registered network callbacks, as the system does.
package stubs.device

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities

@Implements(ConnectivityManager::class)
class DeviceNetworks : ShadowConnectivityManager() {
    @Implementation
    override fun getActiveNetwork(): Network? = if (DeviceVpnBuilder.up) vpn else physical?.first

    @Implementation
    override fun getAllNetworks(): Array<Network> = listOfNotNull(physical?.first, vpn.takeIf { DeviceVpnBuilder.up }).toTypedArray()

    @Implementation
    override fun getNetworkCapabilities(network: Network): NetworkCapabilities? = when (network) {
        vpn -> capabilities(NetworkCapabilities.TRANSPORT_VPN).takeIf { DeviceVpnBuilder.up }
        physical?.first -> physical?.second
        else -> null
    }

    companion object {
        private val vpn = ShadowNetwork.newInstance(100)
        @Volatile private var physical: Pair<Network, NetworkCapabilities>? = null

        private fun capabilities(transport: Int) = ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(transport)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }

        /** Makes [kind] (wifi, cellular or none) the phone's physical network and tells the callbacks. */
        fun use(kind: String) {
            val next = when (kind) {
                "wifi" -> ShadowNetwork.newInstance(1) to capabilities(NetworkCapabilities.TRANSPORT_WIFI)
                "cellular" -> ShadowNetwork.newInstance(2) to capabilities(NetworkCapabilities.TRANSPORT_CELLULAR)
                "none" -> null
                else -> throw IllegalArgumentException("network is wifi, cellular or none")
            }
            val old = physical
            physical = next
            val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
            shadowOf(manager).networkCallbacks.toList().forEach { callback ->
                old?.let { callback.onLost(it.first) }
                next?.let {
                    callback.onAvailable(it.first)
                    callback.onCapabilitiesChanged(it.first, it.second)
                }
            }
        }
    }
}
