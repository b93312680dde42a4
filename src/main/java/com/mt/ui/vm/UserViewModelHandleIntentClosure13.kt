/*
 * No-argument suspend callback that marks the traffic log as done, leaving other UI state fields
 * unchanged.
 */
package com.mt.ui.vm

import com.mt.ui.state.TrafficLogUiState

internal class UserViewModelHandleIntentClosure13(
    private val viewModel: UserViewModel) : suspend () -> Unit {
    override suspend operator fun invoke() {
        viewModel.sendUiState { it.copy(traffic = TrafficLogUiState.Done) }
    }
}
