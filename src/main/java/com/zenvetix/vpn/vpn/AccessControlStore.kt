/*
 * Stores the access mode and package set in private shared preferences and turns them into a Plan
 * that configures a VpnService.Builder. Both properties pass through AccessControl.sanitize on
 * every read and write. plan() reads them fresh on each call, so apply uses the values saved at
 * call time.
 */
package com.zenvetix.vpn.vpn

import android.content.Context
import android.net.VpnService.Builder
import com.zenvetix.vpn.data.AccessControl
import com.zenvetix.vpn.data.AccessControl.Mode
import com.zenvetix.vpn.data.AccessControl.Plan

/** Persists the per-app tunnel access preference and applies it to a VPN builder. */
class AccessControlStore(context: Context) {
    private val app = context.applicationContext
    private val prefs = app.getSharedPreferences("user_preferences_v1", Context.MODE_PRIVATE)

    var mode: Mode
        get() = Mode.of(prefs.getString(MODE, null))
        set(value) = prefs.edit().putString(MODE, value.key).apply()

    var packages: Set<String>
        get() = AccessControl.sanitize(prefs.getStringSet(PACKAGES, emptySet()).orEmpty())
        set(value) = prefs.edit().putStringSet(PACKAGES, AccessControl.sanitize(value)).apply()

    /**
     * The lambda tells plan whether a package is installed: getApplicationInfo throws for unknown
     * names, and any exception counts as absent.
     */
    fun plan(): Plan = AccessControl.plan(mode, packages, app.packageName) {
        try {
            app.packageManager.getApplicationInfo(it, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun apply(builder: Builder) {
        when (val resolved = plan()) {
            Plan.All -> Unit
            is Plan.Allow -> {
                // Only packages the builder accepts are counted, since addAllowedApplication
                // throws for packages it cannot find. runCatching keeps one bad entry from
                // stopping the rest.
                val accepted = resolved.packages.filter { it != app.packageName }.count { pkg ->
                    runCatching { builder.addAllowedApplication(pkg) }.isSuccess
                }
                // This app is admitted only alongside at least one accepted package.
                if (accepted > 0) builder.addAllowedApplication(app.packageName)
            }
            is Plan.Deny -> resolved.packages.filter { it != app.packageName }.forEach {
                // Failures are ignored so the remaining packages are still excluded.
                runCatching { builder.addDisallowedApplication(it) }
            }
        }
    }

    private companion object {
        const val MODE = "access_control_mode"
        const val PACKAGES = "access_control_packages"
    }
}
