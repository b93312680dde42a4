/*
 * Holds a flow's two endpoints, and toString prints no address or port.
 */
package com.zenvetix.vpn.vpn

class TunFlowTuple(
    val sourceIP: String,
    val sourcePort: Int,
    val destinationIP: String,
    val destinationPort: Int = 443,
) {
    override fun toString(): String = "TunFlowTuple(private)"
}
