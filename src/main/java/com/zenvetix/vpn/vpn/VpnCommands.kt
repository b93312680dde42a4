/*
 * Exposes one process-wide ConnectionCommandEpoch through the VpnCommands singleton.
 */
package com.zenvetix.vpn.vpn

object VpnCommands {
    val epoch: ConnectionCommandEpoch = ConnectionCommandEpoch()
}
