/*
 * Completion callback that sets the control UI state of BootViewModel to Done, with copy keeping
 * the other state fields.
 */
package com.mt.ui.vm

import com.mt.ui.state.ControlUiState

/**
 * 查询设备信息, 获取配置等完成
 */
internal class BootViewModelMtConfigClosure4(private val viewModel: BootViewModel) : suspend () -> Unit {
    override suspend fun invoke() {
        viewModel.sendUiState {
            copy(
                controlUiState = ControlUiState.Done
            )
        }
    }
}
