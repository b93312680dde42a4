/*
 * Downloads a URL's body as text into a file on the IO dispatcher, first pruning other folders
 * under the pending directory, then calls success on IO, or error on the main dispatcher, and
 * finally done on main.
 */
package com.mt.domain.http.utils

import com.github.kr328.clash.common.log.Log
import com.github.kr328.clash.service.util.pendingDir
import com.mt.StringFog
import com.mt.utils.appContext
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Removes subdirectories not named in the exclusions; plain files stay, and a missing or
 * non-directory receiver is ignored.
 */
fun File.deleteOtherFolders(vararg excludedFolderNames: String) {
    if (!this.exists() || !this.isDirectory) {
        return
    }
    val files = this.listFiles()
    files?.let {
        for (file in it) {
            if (file.isDirectory && file.name !in excludedFolderNames) {
                file.deleteRecursively()
            }
        }
    }
}
suspend fun OkHttpClient.downloadFile(
    url: String,
    targetDir: File,
    filename: String,
    success: suspend (File) -> Unit,
    error: (Exception) -> Unit={},
    done: () -> Unit={}
) {
    withContext(Dispatchers.IO) {
        Log.d("download file config.yml: ${url.substringBefore('?')}")
        try {
            val headerValue = StringFog.xorDecode(byteArrayOf(), byteArrayOf())
            val request = Request.Builder().url(url).addHeader(StringFog.xorDecode(byteArrayOf(), byteArrayOf()),headerValue)
                .build()
            val response = this@downloadFile.newCall(request).execute()
            // A non-2xx status goes to the catch block, so error and then done are called.
            if (!response.isSuccessful) throw IOException("Unexpected code $response")
            if (!targetDir.exists()) targetDir.mkdirs()
            val file = File(targetDir, filename)
            // Only the target folder is kept among the pending folders
            appContext().pendingDir.deleteOtherFolders(targetDir.name)
            response.body.use {
                // The whole body is read into memory and overwrites any existing file of that
                // name.
                file.writeText(it.string())
            }
            // Runs on the IO dispatcher; an exception thrown here also reaches error.
            success(file)
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                error(e)
            }
        } finally {
            withContext(Dispatchers.Main) {
                done()
            }
        }
    }
}
