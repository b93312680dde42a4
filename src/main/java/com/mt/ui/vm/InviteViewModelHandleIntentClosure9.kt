/*
 * Suspending callback for the result of creating a new invite code. Success queues a Fetch intent
 * and then sets newCode to Success, while failure sends a load error intent with the
 * invite-code-failed string.
 */
package com.mt.ui.vm

import com.mt.R
import com.mt.base.LoadUiIntent
import com.mt.ui.intent.InviteIntent
import com.mt.ui.state.InviteNewUiState
import com.mt.utils.getString

internal class InviteViewModelHandleIntentClosure9(private val viewModel: InviteViewModel) : suspend (Boolean) -> Unit {

    override suspend fun invoke(success: Boolean) {
        if (success) {
            // Reload the invite data once a new code was created
            viewModel.sendUiIntent(InviteIntent.Fetch())
            viewModel.sendUiState { copy(newCode = InviteNewUiState.Success) }
        } else {
            // The newCode state is not changed on failure, so it keeps its previous value.
            viewModel.sendLoadUiIntent(
                LoadUiIntent.Error(true, getString(R.string.invite_code_new_failed))
            )
        }
    }
}
