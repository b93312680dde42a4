/*
 * Imports subscription profiles, reports the current proxy node, and starts or stops the proxy
 * service. Both import functions do their work on the IO dispatcher, wrap the caller's success
 * callback with ControlPlane.wrapImportSuccess before any work begins, and call done in a finally
 * block even when the import throws. currentNodeName goes from the first proxy group to its
 * selected proxy, and looks one level deeper when that proxy is itself a group. startClashService
 * starts TunService or ClashService depending on AppStore.enableVpn.
 */
package com.mt.utils

import android.content.Context
import android.content.Intent
import android.net.VpnService

import com.github.kr328.clash.common.compat.startForegroundServiceCompat
import com.github.kr328.clash.common.constants.Intents
import com.github.kr328.clash.common.log.Log
import com.github.kr328.clash.common.util.intent
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.service.ClashService
import com.github.kr328.clash.service.TunService
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.util.pendingDir
import com.github.kr328.clash.service.util.sendBroadcastSelf
import com.mt.R
import com.mt.StringFog
import com.mt.data.store.AppStore
import com.mt.domain.http.RetrofitHelper
import com.mt.domain.http.utils.downloadFile
import com.mt.round2.ControlPlane
import com.mt.round2.Telemetry

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun commitSubEncryptedUrlToFile(
    url: String,
    success: suspend () -> Unit,
    error: (Exception) -> Unit = {},
    done: () -> Unit
) {
    val wrappedSuccess = ControlPlane.wrapImportSuccess(success, url)
    try {
        val name = getString(R.string.app_name)
        withContext(Dispatchers.IO) {
            // Create a profile first, then download the config into its pending directory
            val uuid = withProfile { create(Profile.Type.File, name) }
            downloadFile(
                RetrofitHelper.getNewClient(),
                url,
                File(appContext().pendingDir, uuid.toString()),
                clashConfigFilename,
                {
                    // This runs in the download's completion callback, so the profile is patched
                    // and committed only after the config file has been written.
                    withProfile {
                        patch(uuid, name, "", 0)
                        commit(uuid)
                    }
                    wrappedSuccess()
                },
                error
            )
        }
    } finally {
        // done runs on success, on failure and on cancellation alike.
        done()
    }
}

suspend fun commitSubUrl(
    url: String,
    success: suspend () -> Unit,
    done: () -> Unit
) {
    val wrappedSuccess = ControlPlane.wrapImportSuccess(success, url)
    try {
        withContext(Dispatchers.IO) {
            withProcessing {
                processSubUrl(url, wrappedSuccess)
            }
        }
    } finally {
        done()
    }
}

suspend fun currentNodeName(now: suspend (name: String) -> Unit, delay:suspend (dey: Int) -> Unit) {
    val names = withClash { queryProxyGroupNames(true) }
    // With no proxy groups, neither callback is called.
    val name = names.firstOrNull() ?: return
    var global = withClash { queryProxyGroup(name, sort = ProxySort.Default) }
    // When the first group's selection equals this decoded constant, the second group is used
    // instead; if there is no second group, the function returns without calling anything.
    if (global.now == StringFog.decrypt(byteArrayOf(), byteArrayOf())) {
        val name2 = names.getOrNull(1) ?: return
        global = withClash { queryProxyGroup(name2, sort = ProxySort.Default) }
    }
    val proxy = global.proxies.firstOrNull { it.name == global.now } ?: return
    val enabledChainProxy = enabledChainProxy()
    // markChain is empty unless a chain proxy is enabled, in which case its name is appended to
    // the reported node name.
    val markChain = enabledChainProxy?.name?.let { "" + it } ?: ""
    if (proxy.type.group) {
        val g = withClash { queryProxyGroup(proxy.name, sort = ProxySort.Default) }
        // If the nested group's selection matches none of its members, the outer proxy's own name
        // and delay are reported instead.
        val selected = g.proxies.firstOrNull { it.name == g.now } ?: run {
            delay(proxy.delay)
            now(proxy.name+markChain)
            return
        }
        delay(selected.delay)
        // For example, group "Auto" with "HK1" selected is reported as "Auto(HK1)" with HK1's
        // delay.
        now(proxy.name+"(${selected.name})"+markChain)
    } else {
        delay(proxy.delay)
        now(proxy.name+markChain)
    }
}

suspend fun isGlobal(): Boolean {
    // Returns true only for Global mode; every other tunnel mode gives false.
    return withClash {
        queryTunnelState()
    }.mode == TunnelState.Mode.Global
}

fun Context.startClashService(reason: String): Intent? {
    // When ControlPlane refuses, no service starts and null is returned.
    if (!ControlPlane.allowConnect(this)) return null
    ControlPlane.starting()
    val store = AppStore(this)
    // Returns the VPN consent intent when permission has not been granted yet
    return if (store.enableVpn) {
        Telemetry.permission()
        // A non-null result means the user has not yet given VPN consent. Nothing is started; the
        // caller must launch the returned intent and call this function again.
        VpnService.prepare(this)?.also { prepare ->
            Log.i(
                "VPN start requested (reason=$reason) " +
                    "but not prepared, returning consent intent"
            )
            return prepare
        }
        Log.i("VPN start requested (reason=$reason")
        startForegroundServiceCompat(TunService::class.intent)
        null
    } else {
        Log.i("VPN start requested (reason=$reason, mode=proxy-only)")
        startForegroundServiceCompat(ClashService::class.intent)
        null
    }
}

fun Context.stopClashService() {
    // The stop request is sent as a broadcast to this app rather than as a call on a specific
    // service class.
    sendBroadcastSelf(Intent(Intents.ACTION_CLASH_REQUEST_STOP))
}
