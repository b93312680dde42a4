/*
 * Suspending callback that replaces the fetch state with InviteFetchUiState.Error carrying the
 * given message.
 */
package com.mt.ui.vm

import com.mt.ui.state.InviteFetchUiState

internal class InviteViewModelHandleIntentClosure6(private val viewModel: InviteViewModel) : suspend (String) -> Unit {

    override suspend fun invoke(s: String) {
        viewModel.sendUiState { copy(fetch = InviteFetchUiState.Error(s)) }
    }
}
