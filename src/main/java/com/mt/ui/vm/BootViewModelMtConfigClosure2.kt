/*
 * Success callback for the device config query: it first stores the received MtConfigBean through
 * ConfigHelper, then publishes it as an MtSuccess control state on BootViewModel.
 */
package com.mt.ui.vm

import com.mt.data.local.ConfigHelper
import com.mt.domain.bean.MtConfigBean
import com.mt.ui.state.ControlUiState

/**
 * 查询设备信息成功
 */
internal class BootViewModelMtConfigClosure2(private val viewModel: BootViewModel) : suspend (MtConfigBean) -> Unit {
    override suspend fun invoke(bean: MtConfigBean) {
        //写入设备配置信息
        ConfigHelper.mtConfig(bean)
        viewModel.sendUiState {
            copy(
                controlUiState = ControlUiState.MtSuccess(bean)
            )
        }
    }
}
