/*
 * Looks up each network's current capabilities through the service's connectivity handle and
 * compares them on Wi-Fi transport, so a sort with this comparator puts Wi-Fi networks first.
 */
package com.zenvetix.vpn.vpn

import android.net.Network
import android.net.NetworkCapabilities

// Orders Wi-Fi networks ahead of the others.
internal class JituVpnServiceNetworkCallbackChangedLambdaInlinedSortedByDescendingClosure1x6x1(
    private val service: JituVpnService,
) : Comparator<Network> {
    override fun compare(o1: Network, o2: Network): Int {
        val one = service.connectivity.getNetworkCapabilities(o2)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        val two = service.connectivity.getNetworkCapabilities(o1)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        // The operands are read in swapped order: if o1 is Wi-Fi and o2 is not,
        // false.compareTo(true) is negative and o1 sorts first. A network without capabilities
        // counts as non-Wi-Fi.
        return (one).compareTo(two)
    }
}
