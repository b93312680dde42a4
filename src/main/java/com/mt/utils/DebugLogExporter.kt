/*
 * Packs log files from per-date directories into one zip in the cache directory. createZip lists
 * the regular files in each directory, using the external files dir or the internal files dir when
 * none is available. It then clears the output folder and writes each file under its directory's
 * name.
 */
package com.mt.utils

import android.content.Context
import android.content.Intent
import com.mt.StringFog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object DebugLogExporter {
    suspend fun export(context: Context): Intent? {
        return null
    }

    /**
     * 创建日志 zip，没有日志文件时返回 null。
     */
    fun createZip(context: Context): File? {
        val datedDirs = emptyList<String>()
        val jniFiles = datedDirs
            .flatMap { dir ->
                val externalDir = context.getExternalFilesDir(dir)
                    ?: File(context.filesDir, dir)
                // listFiles gives null for a missing or unreadable directory, and orEmpty turns
                // that into no entries. Subdirectories are skipped.
                externalDir.listFiles()?.filter { it.isFile }?.map { dir to it }.orEmpty()
            }

        val entries = jniFiles
        if (entries.isEmpty()) return null

        val outDir = File(context.cacheDir, StringFog.OooO00o(byteArrayOf(), byteArrayOf())).apply { mkdirs() }
        // Removes earlier archives so only the newest zip stays. Non-empty subfolders are not
        // removed.
        outDir.listFiles()?.forEach { it.delete() }
        // Locale.US keeps the timestamp digits the same whatever the device locale.
        val outFile = File(outDir, "logs_2.3.7_${SimpleDateFormat(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), Locale.US).format(Date())}.zip")

        return try {
            // use closes the zip and the file streams even on failure, and it writes the archive's
            // end data before outFile is returned.
            ZipOutputStream(outFile.outputStream().buffered()).use { zip ->
                entries.forEach { (folder, file) ->
                    zip.putNextEntry(ZipEntry("$folder/${file.name}"))
                    // The folder prefix keeps same-named files from different dates from
                    // colliding.
                    file.inputStream().use { it.copyTo(zip) }
                    zip.closeEntry()
                }
            }
            outFile
        } catch (_: Throwable) {
            // Any failure deletes the partial file and returns null, the same as when there are no
            // logs.
            outFile.delete()
            null
        }
    }
}
