/*
 * Models the connection lifecycle as a sealed hierarchy so that when-expressions over it are
 * exhaustive.
 */
package com.zenvetix.vpn.vpn

sealed class VpnState {
    data object Disconnected : VpnState()
    data object Preparing : VpnState()
    data class Connected(val sinceElapsedMillis: Long, val node: String) :
        VpnState()

    data class Releasing(val reconnectRequested: Boolean) : VpnState()
    data class Unavailable(val reason: String) : VpnState()
}
