/*
 * Suspend callback that publishes the given message as the subscription error state.
 */
package com.mt.ui.vm

import com.mt.ui.state.SubUiState

internal class UserViewModelHandleIntentClosure4(
    private val viewModel: UserViewModel) : suspend (String) -> Unit {
    override suspend operator fun invoke(msg: String) {
        viewModel.sendUiState { it.copy(sub = SubUiState.Error(msg)) }
    }
}
