/*
 * Failure callback for the device query that publishes the error text as an MtError control state
 * through BootViewModel.sendUiState.
 */
package com.mt.ui.vm

import com.mt.ui.state.ControlUiState

/**
 * 查询设备信息失败
 */
internal class BootViewModelMtConfigClosure3(private val viewModel: BootViewModel) : suspend (String) -> Unit {
    override suspend fun invoke(error: String) {
        viewModel.sendUiState {
            copy(
                controlUiState = ControlUiState.MtError(error)
            )
        }
    }
}
