/*
 * Loads the two native libraries once and hands the native side a home directory under the app's
 * files directory, then exposes the remaining native calls on this single object. initialize must
 * run before any other external function here, since the libraries are loaded only there and a
 * call into an unloaded library throws UnsatisfiedLinkError.
 */
package com.github.kr328.clash.core.bridge

import android.content.Context
import android.os.Build
import kotlinx.coroutines.CompletableDeferred
import java.io.File

object Bridge {
    /**
     * Set only after nativeInit returns, so a throw before that leaves it false and a later
     * initialize retries the whole sequence.
     */
    private var running = false

    @Synchronized
    fun initialize(context: Context) {
        if (running) {
            return
        }

        System.loadLibrary("clash")
        System.loadLibrary("bridge")

        val homeDir = context.filesDir.resolve("clash").also {
            // mkdirs returns false when the directory already exists, so isDirectory accepts that
            // case; check throws IllegalStateException if neither holds.
            check(it.mkdirs() || it.isDirectory)
        }.absolutePath

        nativeInit(homeDir, "2.4.25", Build.VERSION.SDK_INT)

        running = true
    }

    private external fun nativeInit(home: String, versionName: String, sdkVersion: Int)

    external fun nativeReset()

    external fun nativeLoad(completable: CompletableDeferred<Unit>, path: String)

    external fun nativePatchSelector(selector: String, name: String): Boolean

    external fun nativeQueryGroupNames(excludeNotSelectable: Boolean): String?

    external fun nativeQueryGroup(name: String, sort: String): String?

    external fun nativeCoreVersion(): String

    external fun nativeHealthCheck(completable: CompletableDeferred<Unit>, name: String)

    external fun nativeStartTun(
        fd: Int,
        stack: String,
        gateway: String,
        portal: String,
        dns: String,
        callback: TunInterface,
    )

    external fun nativeStopTun()

    external fun nativeWriteOverride(slot: Int, content: String)

    external fun nativeClearOverride(slot: Int)

    external fun nativeNotifyDnsChanged(dnsList: String?)
}
