/*
 * Looks up an Android release in a JSON catalog over HTTPS, validates it, then downloads and
 * verifies the APK it names. fetch reads at most 1 MiB of catalog and hands it to parse, which
 * returns a Release or throws ApiFailure 502. newer and shouldPrompt decide from version codes
 * whether to offer it. download streams the APK into a ".partial" file, hashing as it goes, and
 * renames it only once size and SHA-256 match. matches rechecks a stored file, and archiveAccepted
 * checks an archive's package and code.
 */
package com.zenvetix.vpn.data

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

/** Self-update catalog lookup and verified APK download. */
object UpdateCheck {
    const val CATALOG = "https://downloads.example/download/releases.json"
    const val ORIGIN = "https://downloads.example"
    const val MAX_APK_BYTES = 300L * 1024 * 1024
    private const val MAX_CATALOG_BYTES = 1024 * 1024
    /**
     * Must match whole: "/download/", an alphanumeric first character, up to 120 more, then
     * ".apk". Since url is ORIGIN + path, the download stays on ORIGIN.
     */
    private val apkPath = Regex("/download/[A-Za-z0-9][A-Za-z0-9._-]{0,120}\\.apk")
    /**
     * Lowercase only, the same form that download and matches produce, so plain string equality
     * works.
     */
    private val digest = Regex("[0-9a-f]{64}")

    data class Release(
        val version: String,
        val code: Long,
        val url: String,
        val sha256: String,
        val bytes: Long,
        val notes: String,
        val signer: String?,
    )

    /**
     * Returning Nothing lets the call stand in when branches and catch blocks as a value of any
     * type.
     */
    private fun invalid(): Nothing =
        throw ApiFailure(502, "UPDATE_CATALOG_INVALID")

    fun parse(text: String): Release {
        val android = try {
            JSONObject(text).getJSONObject("files").getJSONObject("android")
        } catch (_: Exception) {
            invalid()
        }
        // Only integral JSON numbers pass; 12.0 or "12" are rejected.
        val code = when (val value = android.opt("version_code")) {
            is Int -> value.toLong()
            is Long -> value
            else -> invalid()
        }
        val bytes = when (val value = android.opt("bytes")) {
            is Int -> value.toLong()
            is Long -> value
            else -> invalid()
        }
        val version = android.optString("version")
        val path = android.optString("path")
        val hash = android.optString("sha256")
        // The version needs two to four numeric parts: "1.2" passes, "1" and "1.2.3.4.5" fail.
        if (
            code <= 0 ||
            bytes !in 1..MAX_APK_BYTES ||
            !version.matches(Regex("[0-9]+(\\.[0-9]+){1,3}")) ||
            !path.matches(apkPath) ||
            path.contains("..") ||
            !hash.matches(digest)
        ) {
            invalid()
        }
        // An absent or empty signer becomes null; any other value must be a 64-character lowercase
        // hex digest.
        val signer = android.optString("signer_certificate_sha256").takeIf { it.isNotEmpty() }
        if (signer != null && !signer.matches(digest)) invalid()
        return Release(
            version = version,
            code = code,
            url = ORIGIN + path,
            sha256 = hash,
            bytes = bytes,
            notes = android.optString("notes").take(2000),
            signer = signer,
        )
    }

    fun newer(release: Release, installedCode: Long): Boolean =
        release.code > installedCode

    /**
     * Only the exact postponed code is suppressed: with 42 postponed, 42 is not prompted but 43
     * is.
     */
    fun shouldPrompt(release: Release, installedCode: Long, postponedCode: Long): Boolean =
        newer(release, installedCode) && release.code != postponedCode

    private fun openHttps(url: URL): HttpsURLConnection =
        url.openConnection() as HttpsURLConnection

    fun fetch(open: (URL) -> HttpsURLConnection = ::openHttps): Release {
        val connection = open(URL(CATALOG))
        try {
            // With redirects off, any 3xx response fails the HTTP_OK check below.
            connection.instanceFollowRedirects = false
            connection.connectTimeout = 15_000
            connection.readTimeout = 20_000
            connection.useCaches = false
            connection.setRequestProperty("Accept", "application/json")
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw ApiFailure(connection.responseCode, "UPDATE_CATALOG_UNAVAILABLE")
            }
            val output = ByteArrayOutputStream()
            val buffer = ByteArray(8192)
            connection.inputStream.use { input ->
                while (true) {
                    val count = input.read(buffer)
                    if (count < 0) break
                    // Checked before writing: 1,048,000 buffered plus 8,192 read exceeds 1,048,576
                    // and fails.
                    if (output.size() + count > MAX_CATALOG_BYTES) invalid()
                    output.write(buffer, 0, count)
                }
            }
            return parse(output.toString("UTF-8"))
        } finally {
            connection.disconnect()
        }
    }

    fun download(
        release: Release,
        target: File,
        open: (URL) -> HttpsURLConnection = ::openHttps,
        cancelled: () -> Boolean = { false },
        progress: (Long) -> Unit = {},
    ): File {
        // Throws IllegalArgumentException before any file is touched.
        require(release.url.startsWith("$ORIGIN/download/"))
        val partial = File(target.parentFile, target.name + ".partial")
        target.parentFile?.mkdirs()
        // Clears any earlier result so a stale target cannot survive a failed run.
        target.delete()
        partial.delete()
        val connection = open(URL(release.url))
        try {
            val hash = MessageDigest.getInstance("SHA-256")
            var written = 0L
            connection.instanceFollowRedirects = false
            connection.connectTimeout = 15_000
            connection.readTimeout = 30_000
            connection.useCaches = false
            // Asks for the raw bytes so the counted length and hash refer to the stored APK.
            connection.setRequestProperty("Accept-Encoding", "identity")
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                throw ApiFailure(connection.responseCode, "UPDATE_DOWNLOAD_REJECTED")
            }
            // A missing or non-numeric header is skipped; the streamed count is still enforced
            // below.
            val declared = connection.getHeaderField("Content-Length")?.toLongOrNull()
            if (declared != null && declared != release.bytes) {
                throw ApiFailure(502, "UPDATE_SIZE_MISMATCH")
            }
            val buffer = ByteArray(64 * 1024)
            connection.inputStream.use { input ->
                FileOutputStream(partial).use { output ->
                    while (true) {
                        // Polled before every read, so cancelling stops within one 64 KiB chunk.
                        if (cancelled()) throw ApiFailure(499, "UPDATE_CANCELLED")
                        val count = input.read(buffer)
                        if (count < 0) break
                        written += count
                        // Stops as soon as the stream runs past the catalog size.
                        if (written > release.bytes) throw ApiFailure(502, "UPDATE_SIZE_MISMATCH")
                        hash.update(buffer, 0, count)
                        output.write(buffer, 0, count)
                        progress(written)
                    }
                }
            }
            // Also catches a stream that ended short.
            if (written != release.bytes) throw ApiFailure(502, "UPDATE_SIZE_MISMATCH")
            // Masking with 0xff gives two lowercase hex digits per byte, e.g. byte -1 becomes
            // "ff".
            val actual = hash.digest().joinToString("") { "%02x".format(it.toInt() and 0xff) }
            if (actual != release.sha256) throw ApiFailure(502, "UPDATE_HASH_MISMATCH")
            // The rename runs last, so target exists only after both size and hash checks passed.
            if (!partial.renameTo(target)) throw ApiFailure(500, "UPDATE_STORE_FAILED")
            return target
        } catch (e: Throwable) {
            // Never leave a partial or unverified file behind.
            partial.delete()
            target.delete()
            throw e
        } finally {
            connection.disconnect()
        }
    }

    fun matches(file: File, release: Release): Boolean {
        // The cheap size check runs first to skip hashing a file of the wrong length.
        if (!file.isFile || file.length() != release.bytes) return false
        val hash = MessageDigest.getInstance("SHA-256")
        val buffer = ByteArray(64 * 1024)
        file.inputStream().use { input ->
            while (true) {
                val count = input.read(buffer)
                if (count < 0) break
                hash.update(buffer, 0, count)
            }
        }
        return hash.digest().joinToString("") { "%02x".format(it.toInt() and 0xff) } == release.sha256
    }

    /**
     * For example, with 41 installed and release 42, an archive of the same package at 42 is
     * accepted, while 41 or 43 is not.
     */
    fun archiveAccepted(
        release: Release,
        installedPackage: String,
        installedCode: Long,
        archivePackage: String?,
        archiveCode: Long?,
    ): Boolean =
        archivePackage == installedPackage &&
            archiveCode != null &&
            archiveCode == release.code &&
            archiveCode > installedCode
}
