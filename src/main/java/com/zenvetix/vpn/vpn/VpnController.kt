/*
 * Declares the controller contract and maps each VpnState to a primary action and to whether a
 * native transition is underway.
 */
package com.zenvetix.vpn.vpn

interface VpnController {
    // Connection Status
    val state: VpnState

    fun connect(node: String): VpnState

    fun disconnect()
}

/**
 * Releasing offers STOP only when a reconnect was requested, and otherwise WAIT. Disconnected and
 * Unavailable fall through to CONNECT.
 */
fun VpnState.primaryAction(): VpnPrimaryAction = when {
    this is VpnState.Connected || this is VpnState.Preparing -> VpnPrimaryAction.STOP
    this is VpnState.Releasing -> if (reconnectRequested) {
        VpnPrimaryAction.STOP
    } else {
        VpnPrimaryAction.WAIT
    }

    else -> VpnPrimaryAction.CONNECT
}

fun VpnState.nativeTransition(): Boolean =
    this is VpnState.Preparing || this is VpnState.Releasing
