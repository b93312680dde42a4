/*
 * Reads and atomically replaces the repair journal file. read returns null only when the file is
 * absent, and throws when the path is not a regular file or exceeds 131072 bytes.
 */
package com.zenvetix.vpn.data

import java.io.File
import java.util.UUID

class FileRepairCache(private val file: File) : RepairCache {
    override fun read() = if (!file.exists()) null else file.takeIf { it.isFile && it.length() <= 131_072 }?.readText() ?: error("Check failed.")
    override fun write(value: String) {
        val next = File(file.parentFile, "typed-repair-${UUID.randomUUID()}.pending")
        try {
            next.outputStream().use { stream -> stream.write(value.toByteArray()); stream.fd.sync() }
            check(next.renameTo(file))
        } finally {
            if (next.exists()) next.delete()
        }
    }
}
