/*
 * Stores one JSON string in a no-backup file. Reads return null when it is not a regular file or
 * is over 131072 bytes, and writes sync a uniquely named pending file, then rename it over the
 * cache.
 */
package com.zenvetix.vpn.data

import android.content.Context
import java.io.File
import java.io.IOException
import java.util.UUID

class AndroidNavigationCache(
    context: Context,
) : NavigationCache {
    private val cache = File(context.noBackupFilesDir, "public-navigation-v1.json")

    override fun read(): String? =
        if (!cache.isFile || cache.length() > MAXIMUM_BYTES) null else cache.readText()

    override fun write(value: String) {
        val bytes = value.toByteArray(Charsets.UTF_8)
        if (bytes.size > MAXIMUM_BYTES) throw IOException("NAV_CACHE_LIMIT")
        val temporary = File(cache.parentFile, "public-navigation-${UUID.randomUUID()}.pending")
        try {
            temporary.outputStream().use {
                it.write(bytes)
                it.fd.sync()
            }
            // If the rename fails, the old cache stays intact and the finally block deletes the
            // leftover pending file.
            if (!temporary.renameTo(cache)) throw IOException("NAV_CACHE_RENAME")
        } finally {
            if (temporary.exists()) temporary.delete()
        }
    }

    private companion object {
        const val MAXIMUM_BYTES = 131072
    }
}
