/*
 * Suspending no-argument callback that sets the view model's fetch state to
 * InviteFetchUiState.Done.
 */
package com.mt.ui.vm

import com.mt.ui.state.InviteFetchUiState

internal class InviteViewModelHandleIntentClosure7(private val viewModel: InviteViewModel) : suspend () -> Unit {

    override suspend fun invoke() {
        viewModel.sendUiState { copy(fetch = InviteFetchUiState.Done) }
    }
}
