/*
 * Process-wide front for one PrivateProfileStore, which is opened once in the background on the
 * native executor. Until that open succeeds, each operation throws PROFILE_STORE_UNAVAILABLE. A
 * failure is logged only when its reason differs from the last one, and any success resets that.
 */
package com.zenvetix.vpn.vpn

import android.content.Context
import android.util.Log
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

object PrivateProfiles {
    @Volatile private var store: PrivateProfileStore? = null
    private val scheduled = AtomicBoolean(false)
    private val lastFailure = AtomicReference<String?>()

    /**
     * Example: two PROFILE_WRITE_FAILED errors in a row log once, but a success between them makes
     * the second one log again.
     */
    private fun diagnostic(error: Exception) {
        val reason = (error as? ProfileStorageFailure)?.reason ?: "PROFILE_STORE_UNAVAILABLE"
        if (lastFailure.getAndSet(reason) != reason) {
            Log.w("JituProfileStore", reason)
        }
    }

    fun startMainProcess(context: Context) {
        // Only the first call schedules the open; later calls return at once, even after a failed
        // open.
        if (!scheduled.compareAndSet(false, true)) return
        val application = context.applicationContext
        NativeExecution.executor.execute {
            try {
                store = PrivateProfileStore.open(application.noBackupFilesDir, AndroidProfileFilePolicy)
            } catch (error: Exception) {
                diagnostic(error)
            }
        }
    }

    private fun current(): PrivateProfileStore =
        store ?: throw ProfileStorageFailure("PROFILE_STORE_UNAVAILABLE")

    private inline fun <T> operation(action: () -> T): T =
        try {
            action().also { lastFailure.set(null) }
        } catch (error: Exception) {
            diagnostic(error)
            throw error
        }

    fun acquire(latency: Boolean = false): PrivateProfileStore.Lease =
        operation { current().acquire(latency) }

    fun write(lease: PrivateProfileStore.Lease, yaml: String) =
        operation { current().write(lease, yaml) }

    fun release(lease: PrivateProfileStore.Lease) = operation { current().release(lease) }
}
