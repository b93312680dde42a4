/*
 * No-argument suspend callback that marks the subscription state as done.
 */
package com.mt.ui.vm

import com.mt.ui.state.SubUiState

internal class UserViewModelHandleIntentClosure5(
    private val viewModel: UserViewModel) : suspend () -> Unit {
    override suspend operator fun invoke() {
        viewModel.sendUiState { it.copy(sub = SubUiState.Done) }
    }
}
