/*
 * Persists a repair intent and answers whether repair is still wanted for an account. record
 * writes a fresh random intent id, the desired flag and an account key in one synchronous commit.
 * snapshot combines that record with an older legacy store.
 */
package com.zenvetix.vpn.data

import android.content.Context
import java.util.UUID

object RepairIntentStore {
    private const val FILE = "typed_repair_intent_v1"
    @Volatile private var durable = true

    fun healthy(): Boolean = durable

    fun record(context: Context, desired: Boolean) {
        val preferences = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        val saved = runCatching {
            preferences.edit()
                .putString("intent", UUID.randomUUID().toString())
                .putBoolean("desired", desired)
                .putString("account", repairAccountKey(SessionStore(context).token()))
                .commit()
        }.getOrDefault(false)
        // A failed or throwing commit latches durable to false for the rest of the process, and
        // nothing here sets it back.
        if (!saved) durable = false
    }

    fun snapshot(context: Context, account: String?): Pair<String, Boolean> {
        val typed = context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
        val legacy = context.getSharedPreferences("vpn_recovery_intent_v1", Context.MODE_PRIVATE)
        val typedPresent = typed.contains("intent")
        // The legacy request must exist for the same account. A typed record can only veto it.
        val desired = account != null && legacy.getBoolean("requested", false) &&
            legacy.getString("session", null) == account && (!typedPresent ||
            (typed.getString("account", null) == account && typed.getBoolean("desired", false)))
        // With no typed record, the id falls back to the fixed legacy label.
        return (typed.getString("intent", "legacy-local-intent") ?: "") to desired
    }
}
