/*
 * Pushes the selected chain proxy into Clash's persistent override and, when Clash runs in global
 * mode, repoints a selector. applyChainProxy reads the selection through enabledChainProxy, writes
 * or clears the override inside withClash, then calls syncChainProxyGlobalSelection, which repeats
 * its own checks and so can also be called alone.
 */
package com.mt.utils

import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.ConfigurationOverride
import com.mt.StringFog
import com.mt.data.local.ConfigHelper
import com.mt.domain.bean.ChainProxyBean
import com.mt.remote.Remote
import kotlinx.coroutines.delay

@JvmField
val CHAIN_PROXY_NODE_NAME: String = StringFog.OooO00o(byteArrayOf(), byteArrayOf())

suspend fun applyChainProxy() {
    val bean = enabledChainProxy()
    withClash {
        val override = queryOverride(Clash.OverrideSlot.Persist)
        // A null bean, meaning chaining is off or no id matched, sets chainProxy to null and
        // clears any earlier entry.
        override.app.chainProxy = bean?.let {
            // Server and username are trimmed, and an empty username or password becomes null; the
            // password is never trimmed.
            ConfigurationOverride.ChainProxy(
                type = it.type,
                server = it.server.trim(),
                port = it.port,
                username = it.username?.trim()?.takeIf { value -> value.isNotEmpty() },
                password = it.password?.takeIf { value -> value.isNotEmpty() },
            )
        }
        // The whole queried override is written back, so its other settings are kept.
        patchOverride(Clash.OverrideSlot.Persist, override)
    }
    syncChainProxyGlobalSelection()
}

fun enabledChainProxy(): ChainProxyBean? {
    if (!ConfigHelper.chainEnabled) return null
    // A stale selected id yields null even while chaining is enabled.
    return ConfigHelper.chainProxies.firstOrNull { it.id == ConfigHelper.chainSelectedId }
}

suspend fun syncChainProxyGlobalSelection() {
    // Returns quietly unless a chain proxy is active, Clash is running and global mode is on.
    if (enabledChainProxy() == null) return
    if (!Remote.broadcasts.clashRunning) return
    if (!isGlobal()) return
    // Up to 10 attempts, 500 ms apart, until the selector patch succeeds
    repeat(10) {
        // The value withClash returns is the success flag; after ten failures the function ends
        // without error.
        if (withClash {
                patchSelector(
                    StringFog.OooO00o(byteArrayOf(), byteArrayOf()),
                    StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                )
            }
        ) {
            return
        }
        delay(500)
    }
}
