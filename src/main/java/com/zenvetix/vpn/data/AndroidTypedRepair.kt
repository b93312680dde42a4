/*
 * Builds a TypedRepair ledger backed by a no-backup file and shares one ledger per absolute path
 * across instances through a synchronized map. refreshScope cancels pending repairs when
 * RepairIntentStore reports unhealthy storage. Otherwise, it hashes the token into an account key
 * and passes the stored intent pair to the ledger.
 */
package com.zenvetix.vpn.data

import android.content.Context
import java.io.File
import java.security.MessageDigest

/**
 * A null token gives a null key. Otherwise, the key is the hex SHA-256 of the token's bytes.
 */
fun repairAccountKey(token: String?) = token?.let {
    MessageDigest.getInstance("SHA-256").digest(it.toByteArray()).joinToString("") { byte -> "%02x".format(byte.toInt() and 255) }
}
class AndroidTypedRepair(context: Context) {
    private val app = context.applicationContext
    internal val ledger: TypedRepair = synchronized(journals) {
        journals.getOrPut(File(app.noBackupFilesDir, "typed-repair-v1.json").absolutePath) {
            TypedRepair(FileRepairCache(File(app.noBackupFilesDir, "typed-repair-v1.json")), { System.currentTimeMillis() / 1000 })
        }
    }
    fun refreshScope(deviceId: String, token: String?): RepairScope? {
        if (!RepairIntentStore.healthy()) {
            ledger.cancelPending("REPAIR_INTENT_STORAGE_FAILED")
            return null
        }
        val account = repairAccountKey(token)
        val intent = RepairIntentStore.snapshot(app, account)
        return ledger.updateScope(account, deviceId, intent.first, intent.second)
    }
    private companion object { private val journals = mutableMapOf<String, TypedRepair>() }
}
