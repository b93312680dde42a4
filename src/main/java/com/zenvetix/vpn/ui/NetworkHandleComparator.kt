/*
 * Orders `Network` objects by ascending `networkHandle`, compared as numbers.
 */
package com.zenvetix.vpn.ui

import android.net.Network

private class NetworkHandleComparator : Comparator<Network> {
    override fun compare(first: Network, second: Network): Int =
        compareValues(first.networkHandle, second.networkHandle)
}
