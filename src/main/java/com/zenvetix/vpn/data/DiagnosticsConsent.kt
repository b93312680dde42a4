/*
 * Persists the diagnostics consent flag as a tiny ASCII marker file and reads it back strictly.
 * Enabling writes a pending sibling file and renames it into place. Any failure leans toward off,
 * and `set` reports the state read back from disk.
 */
package com.zenvetix.vpn.data

import java.io.File
import kotlin.text.Charsets

class DiagnosticsConsent(private val file: File) {
    @Synchronized
    fun enabled(): Boolean = try {
        // The size check runs before reading, so a large or unrelated file is never loaded.
        file.isFile && file.length() <= 16L && file.readText(Charsets.US_ASCII) == GRANTED
    } catch (_: Exception) {
        false
    }

    @Synchronized
    fun set(enabled: Boolean): Boolean {
        try {
            if (enabled) {
                file.parentFile?.mkdirs()
                val pending = File(file.parentFile, "${file.name}.pending")
                pending.writeText(GRANTED, Charsets.US_ASCII)
                // If the rename fails, both files are removed so consent reads as off.
                if (!pending.renameTo(file)) {
                    pending.delete()
                    file.delete()
                }
            } else if (file.exists() && !file.delete()) {
                // When deletion fails, the content is overwritten so it no longer matches the
                // marker.
                file.writeText("", Charsets.US_ASCII)
            }
        } catch (_: Exception) {
            runCatching { file.delete() }
        }
        // This returns the stored outcome, which can differ from the requested value.
        return enabled()
    }

    fun withdraw() {
        set(false)
    }

    companion object {
        private const val GRANTED = "consent-v1:on"
    }
}
