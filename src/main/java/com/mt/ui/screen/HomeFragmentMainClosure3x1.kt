/*
 * Applies a switch's checked state to Clash's persisted tunnel override, choosing Global when
 * checked and Rule otherwise.
 */
package com.mt.ui.screen

import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.TunnelState
import com.mt.R
import com.mt.utils.syncChainProxyGlobalSelection
import com.mt.utils.toastSuccess
import com.mt.utils.withClash
import kotlinx.coroutines.CoroutineScope

/**
 * Switches the persisted tunnel mode between global and rule, then syncs the chain proxy
 * selection when global mode is turned on.
 */
internal class HomeFragmentMainClosure3x1(
    private val isChecked: Boolean,
    private val fragment: HomeFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withClash {
            val targetMode = if (isChecked) TunnelState.Mode.Global else TunnelState.Mode.Rule
            val override = queryOverride(Clash.OverrideSlot.Persist)
            // The override is patched only when its mode actually differs, so the success toast
            // appears only on a real switch to Global.
            if (override.mode != targetMode) {
                override.mode = targetMode
                patchOverride(Clash.OverrideSlot.Persist, override)
                if (isChecked) {
                    toastSuccess(fragment.getString(R.string.mode_switch_tips))
                }
            }
        }
        // This runs after the withClash block on every checked call, including when the persisted
        // mode was already Global.
        if (isChecked) {
            syncChainProxyGlobalSelection()
        }
    }
}
