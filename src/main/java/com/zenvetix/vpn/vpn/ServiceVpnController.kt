/*
 * Drives JituVpnService with CONNECT and DISCONNECT intents and reports state from VpnStatus.
 * Connect issues a command epoch, carries it in the intent and records repair intent. If starting
 * the service throws, connect cancels that epoch and clears the recovery preferences only while
 * the epoch is still current, then rethrows. Disconnect cancels the epoch and clears both records
 * before any stop request.
 */
package com.zenvetix.vpn.vpn

import android.content.Context
import android.content.Intent
import android.os.Build
import com.zenvetix.vpn.data.RepairIntentStore

class ServiceVpnController(context: Context) : VpnController {
    private val app = context.applicationContext

    override val state: VpnState
        get() = VpnStatus.state

    override fun connect(node: String): VpnState {
        NodeLatency.cancel()
        // Returns without issuing an epoch while the primary action is WAIT.
        if (state.primaryAction() == VpnPrimaryAction.WAIT) return state
        val epoch = VpnCommands.epoch.issue()
        RepairIntentStore.record(app, true)
        val intent = Intent(app, JituVpnService::class.java).setAction("com.zenvetix.vpn.CONNECT")
            .putExtra("node", node)
            .putExtra("command_epoch", epoch)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) app.startForegroundService(intent) else app.startService(intent)
            return state
        } catch (exception: Exception) {
            if (VpnCommands.epoch.cancelIfCurrent(epoch)) clearRecoveryIntent()
            throw exception
        }
    }

    private fun clearRecoveryIntent() {
        app.getSharedPreferences("vpn_recovery_intent_v1", Context.MODE_PRIVATE).edit()
            .putBoolean("requested", false)
            .remove("session")
            .commit()
    }

    override fun disconnect() {
        NodeLatency.cancel()
        RepairIntentStore.record(app, false)
        VpnCommands.epoch.cancel()
        clearRecoveryIntent()
        // Stop is requested only when the state offers STOP, but the cleanup above always runs.
        if (state.primaryAction() == VpnPrimaryAction.STOP) {
            app.startService(Intent(app, JituVpnService::class.java).setAction("com.zenvetix.vpn.DISCONNECT"))
        }
    }
}
