/*
 * Answers the tunnel core's socket callbacks for the VPN service by protecting each reported
 * socket from the tunnel. A refused protection publishes an unavailable state to the owner and
 * then asks the service to stop.
 */
package com.zenvetix.vpn.vpn

import com.github.kr328.clash.core.bridge.TunInterface

internal class JituVpnServiceOnStartCommandClosure2x1(private val service: JituVpnService) : TunInterface {
    override fun markSocket(fd: Int) {
        if (!service.protect(fd)) {
            VpnStatus.publish(
                service.owner,
                VpnState.Unavailable("系统未允许保护 VPN 上游连接。"),
            )
            service.requestStop()
        }
    }

    /**
     * Answers -1 for every lookup, whatever the protocol, source or target.
     */
    override fun querySocketUid(protocol: Int, source: String, target: String): Int = -1
}
