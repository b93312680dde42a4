/*
 * Builds fixed paths under the app's files and cache directories. Each access computes the path
 * and creates nothing on disk.
 */
package com.mt.utils

import android.content.Context
import com.mt.StringFog
import java.io.File

fun getClashConfigFilename(): String{
    return StringFog.OooO00o(byteArrayOf(), byteArrayOf())
}

val Context.clashDir: File
    get() = filesDir.resolve(StringFog.OooO00o(byteArrayOf(), byteArrayOf()))

val Context.logsDir: File
    get() = cacheDir.resolve(StringFog.OooO00o(byteArrayOf(), byteArrayOf()))
