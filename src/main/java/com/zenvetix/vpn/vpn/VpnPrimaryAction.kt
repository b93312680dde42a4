/*
 * Lists the three actions primaryAction() can choose for a VpnState.
 */
package com.zenvetix.vpn.vpn

enum class VpnPrimaryAction { CONNECT, STOP, WAIT }
