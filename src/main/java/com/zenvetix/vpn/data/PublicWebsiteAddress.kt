package com.zenvetix.vpn.data

import java.io.IOException
import java.net.InetAddress

/** Rejects local, private and reserved addresses for public website fetches. */
object PublicWebsiteAddress {
    fun allowed(address: InetAddress): Boolean {
        if (address.isAnyLocalAddress || address.isLoopbackAddress || address.isLinkLocalAddress ||
            address.isSiteLocalAddress || address.isMulticastAddress) return false
        // Masks to unsigned, so byte 0xC0 reads as 192, not -64.
        val b = address.address.map { it.toInt() and 0xff }
        return when (b.size) {
            // The range 1..223 excludes 0.x.x.x and everything from 224 up.
            4 -> b[0] in 1..223 && b[0] !in setOf(10, 127) &&
                !(b[0] == 100 && b[1] in 64..127) && !(b[0] == 169 && b[1] == 254) &&
                !(b[0] == 172 && b[1] in 16..31) &&
                // Reject private, shared, benchmarking, documentation and other reserved blocks.
                !(b[0] == 192 && b[1] == 168) &&
                !(b[0] == 192 && b[1] == 0 && b[2] in setOf(0, 2)) &&
                !(b[0] == 192 && b[1] == 88 && b[2] == 99) &&
                !(b[0] == 198 && b[1] in 18..19) && !(b[0] == 198 && b[1] == 51 && b[2] == 100) &&
                !(b[0] == 203 && b[1] == 0 && b[2] == 113)
            // Only the global unicast prefix 2000::/3 is allowed, minus the 2001:db8 documentation
            // prefix.
            16 -> (b[0] and 0xe0) == 0x20 && !(b[0] == 0x20 && b[1] == 0x01 && b[2] == 0x0d && b[3] == 0xb8)
            else -> false
        }
    }

    /** Resolves [host] and returns every address, failing unless all of them are allowed. */
    fun resolve(host: String): Set<InetAddress> {
        val addresses = InetAddress.getAllByName(host).toSet()
        // Every resolved address must pass, because the connection may use any of them. An empty
        // result is also rejected.
        if (addresses.isEmpty() || !addresses.all(::allowed)) throw IOException("WEBSITE_NONPUBLIC_ADDRESS")
        return addresses
    }
}
