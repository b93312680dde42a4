/*
 * Validates a legacy key-value snapshot against its metadata file, then extracts the last
 * `authUser` token. `read` finds both files under `mmkv_cache` and bounds their sizes before
 * loading them. `decode` then checks the version, the zeroed fields, the length and the CRC32, and
 * walks the entries with `Cursor`. Any format violation throws instead of returning partial data.
 */
package com.zenvetix.vpn.data

import java.io.File
import java.io.IOException
import java.util.zip.CRC32

/** Reads only the legacy `authUser` value from a bounded MMKV snapshot. */
object LegacySessionReader {
    @Throws(IOException::class)
    fun read(filesDir: File): String? {
        val directory = File(filesDir, "mmkv_cache")
        val file = File(directory, "mmkv.default")
        // A missing data file means there is no session. A missing metadata file reports length 0
        // and fails the size check below.
        if (!file.exists()) return null
        val metadata = File(directory, "mmkv.default.crc")
        // Both canonical paths must resolve back into the cache directory, so a link pointing
        // elsewhere fails with IllegalArgumentException.
        require(
            file.canonicalFile.parentFile == directory.canonicalFile &&
                metadata.canonicalFile.parentFile == directory.canonicalFile,
        )
        val dataSize = file.length()
        val metaSize = metadata.length()
        require(dataSize in 4..MAX_BYTES && metaSize in 112..65_536L)
        return decode(file.readBytes(), metadata.readBytes())
    }

    fun decode(data: ByteArray, meta: ByteArray): String? {
        require(data.size in 4..MAX_BYTES && meta.size in 112..65_536)
        val version = decodeUint(meta, 4)
        require(version == 3L || version == 4L)
        require((12 until 28).all { meta[it] == 0.toByte() })
        if (version >= 4) require((104 until 112).all { meta[it] == 0.toByte() })
        val payloadLength = decodeUint(meta, 28)
        // The length stored at metadata offset 28 must match the data file's 4-byte prefix and fit
        // within the bytes after it.
        require(payloadLength == decodeUint(data, 0) && payloadLength <= data.size - 4)
        // The CRC32 covers only the payload after the prefix and must equal the metadata's first
        // four bytes.
        val checksum = CRC32().apply { update(data, 4, payloadLength.toInt()) }.value
        require(checksum == decodeUint(meta, 0))
        if (payloadLength == 0L) return null
        val cursor = Cursor(data, 4, payloadLength.toInt() + 4)
        // A leading varint comes before the entries and is read only to skip it.
        cursor.varint()
        // Entries are appended; the last `authUser` entry wins and an empty value removes it.
        var result: String? = null
        while (!cursor.done()) {
            val key = cursor.bytes()
            if (key.isEmpty()) continue
            val value = cursor.bytes()
            if (!key.contentEquals("authUser".toByteArray(Charsets.US_ASCII))) continue
            if (value.isEmpty()) {
                result = null
                continue
            }
            val nested = Cursor(value, 0, value.size)
            val token = nested.bytes()
            // The value must hold exactly one length-prefixed string of 1 to 245 printable ASCII
            // bytes, with space excluded.
            require(nested.done() && token.size in 1..245 && token.all { it.toInt() and 0xff in 33..126 })
            result = token.toString(Charsets.US_ASCII)
        }
        return result
    }

    private fun decodeUint(bytes: ByteArray, offset: Int): Long {
        var value = 0L
        // The bytes are read little-endian, so 01 02 00 00 gives 0x0201, which is 513.
        for (index in 0 until 4) value = value or ((bytes[offset + index].toLong() and 0xff) shl index * 8)
        return value
    }

    private class Cursor(
        private val data: ByteArray,
        private var position: Int,
        private val end: Int,
    ) {
        fun done() = position == end

        fun varint(): Long {
            var value = 0L
            for (index in 0 until 5) {
                require(position < end)
                val byte = data[position++].toInt() and 0xff
                // Four groups carry 28 bits, so the fifth byte may add only 4 more to stay within
                // 32 bits. For example, AC 02 decodes to 44 + 2·128 = 300.
                if (index >= 4) require(byte <= 0x0f)
                value = value or ((byte.toLong() and 0x7f) shl index * 7)
                if (byte < 0x80) return value
            }
            error("Unsupported legacy encoding")
        }

        fun bytes(): ByteArray {
            val length = varint()
            // Checking the length against the remaining bytes first keeps `toInt` and
            // `copyOfRange` within the cursor's end.
            require(length <= end - position)
            val size = length.toInt()
            return data.copyOfRange(position, position + size).also { position += size }
        }
    }

    const val MAX_BYTES = 1 shl 20
}
