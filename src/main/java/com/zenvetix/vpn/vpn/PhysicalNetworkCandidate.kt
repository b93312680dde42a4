/*
 * Holds one network's id, validation flag, and Wi-Fi and cellular flags.
 */
package com.zenvetix.vpn.vpn

data class PhysicalNetworkCandidate(
    val id: Long,
    val validated: Boolean,
    val wifi: Boolean,
    val cellular: Boolean,
)
