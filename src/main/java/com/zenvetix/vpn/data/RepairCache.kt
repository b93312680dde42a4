/*
 * Reads and writes one cached string; both calls may throw IOException.
 */
package com.zenvetix.vpn.data

import java.io.IOException

interface RepairCache {
    @Throws(IOException::class)
    fun read(): String?

    @Throws(IOException::class)
    fun write(value: String)
}
