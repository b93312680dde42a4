package com.github.kr328.clash.core.bridge

/** Callbacks from the core's TUN stack into the VPN service. */
interface TunInterface {
    fun markSocket(fd: Int)

    fun querySocketUid(protocol: Int, source: String, target: String): Int
}
