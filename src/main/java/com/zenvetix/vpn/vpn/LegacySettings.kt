/*
 * Copies settings once from older storage into the user_preferences_v1 preferences. The stack mode
 * comes from the "service" preferences, and the first usable selection for the active profile
 * comes from a read-only "profiles" SQLite database. Neither value overwrites one that is already
 * set.
 */
package com.zenvetix.vpn.vpn

import android.content.Context
import android.database.sqlite.SQLiteDatabase

object LegacySettings {
    const val PREFERENCES = "user_preferences_v1"
    private const val DONE = "legacy_settings_imported"

    fun import(context: Context) {
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        if (preferences.getBoolean(DONE, false)) return
        // The done flag is written through the same editor that is applied at the end. Any failure
        // inside runCatching still marks the import as done, so it is never retried.
        val editor = preferences.edit().putBoolean(DONE, true)
        runCatching {
            val service = context.getSharedPreferences("service", Context.MODE_PRIVATE)
            val uuid = service.getString("active_profile", null)
            val legacyDatabase = context.getDatabasePath("profiles")
            service.getString("tun_stack_mode", null)
                ?.takeIf { !preferences.contains("tun_stack") }
                ?.let { editor.putString("tun_stack", TunStack.normalize(it)) }
            // The database step is skipped when there is no active profile, the id is over 64
            // characters, the file is missing, or a node is already chosen. A stack mode queued
            // above is still saved.
            if (uuid == null || uuid.length > 64 || !legacyDatabase.isFile ||
                preferences.contains("selected_node")) return@runCatching
            SQLiteDatabase.openDatabase(
                legacyDatabase.path,
                null,
                SQLiteDatabase.OPEN_READONLY,
            ).use { database ->
                database.rawQuery(
                    "SELECT selected FROM selections WHERE uuid = ? LIMIT 4",
                    arrayOf(uuid),
                ).use { cursor ->
                    while (cursor.moveToNext()) {
                        // A null column becomes empty and is cut to 256 characters. Blank and
                        // "AutoSelect" values are skipped, and the first of at most four rows that
                        // passes wins.
                        val selected = cursor.getString(0).orEmpty().take(256)
                        if (selected.isNotBlank() && selected != "AutoSelect") {
                            editor.putString("selected_node", selected)
                            break
                        }
                    }
                }
            }
        }
        editor.apply()
    }
}
