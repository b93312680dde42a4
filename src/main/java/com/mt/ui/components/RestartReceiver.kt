/*
 * Restarts the Clash service when one of two encoded broadcast actions arrives, but only while
 * StatusProvider.shouldStartClashOnBoot is set; any other action is ignored.
 */
package com.mt.ui.components

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.github.kr328.clash.common.log.Log
import com.github.kr328.clash.service.StatusProvider
import com.mt.StringFog
import com.mt.utils.startClashService

class RestartReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        when (intent.action) {
            StringFog.OooO00o(byteArrayOf(), byteArrayOf()),
            StringFog.OooO00o(byteArrayOf(), byteArrayOf())
            -> {
                if (StatusProvider.shouldStartClashOnBoot) {
                    Log.i("RestartReceiver: restoring clash service (action=${intent.action})")
                    // runCatching keeps a failed start from escaping onReceive; the failure is
                    // logged as a warning with its cause, and the action is put into the start
                    // reason.
                    runCatching {
                        context.startClashService(reason = "restart-receiver:${intent.action}")
                    }.onFailure { cause ->
                        Log.w("RestartReceiver: restore failed: $cause", cause)
                    }
                }
            }
        }
    }
}
