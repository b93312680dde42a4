/*
 * Suspending callback on InviteViewModel that turns a withdraw result into UI output. True sets
 * the withdraw state to Success, and false sends a load error intent with the withdraw-failed
 * string.
 */
package com.mt.ui.vm

import com.mt.R
import com.mt.base.LoadUiIntent
import com.mt.ui.state.InviteWithdrawUiState
import com.mt.utils.getString

internal class InviteViewModelHandleIntentClosure16(private val viewModel: InviteViewModel) : suspend (Boolean) -> Unit {

    override suspend fun invoke(success: Boolean) {
        if (success) {
            viewModel.sendUiState { copy(withdraw = InviteWithdrawUiState.Success) }
        } else {
            // On failure the withdraw field of the UI state is left as it was, and only the load
            // intent reports the error.
            viewModel.sendLoadUiIntent(
                LoadUiIntent.Error(true, getString(R.string.withdraw_failed))
            )
        }
    }
}
