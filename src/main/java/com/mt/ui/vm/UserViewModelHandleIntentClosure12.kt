/*
 * Suspend callback that takes a message string and publishes it as the traffic log's error state.
 */
package com.mt.ui.vm

import com.mt.ui.state.TrafficLogUiState

internal class UserViewModelHandleIntentClosure12(
    private val viewModel: UserViewModel) : suspend (String) -> Unit {
    override suspend operator fun invoke(msg: String) {
        viewModel.sendUiState { it.copy(traffic = TrafficLogUiState.Error(msg)) }
    }
}
