/*
 * Suspend callback that publishes an info success state pairing the captured user config with the
 * received, possibly null, info bean.
 */
package com.mt.ui.vm

import com.mt.domain.bean.InfoBean
import com.mt.domain.bean.UserConfigBean
import com.mt.ui.state.InfoUiState

internal class UserViewModelHandleIntentClosure7x2(
    private val viewModel: UserViewModel,
    private val config: UserConfigBean) : suspend (InfoBean?) -> Unit {
    override suspend operator fun invoke(data: InfoBean?) {
        viewModel.sendUiState { it.copy(info = InfoUiState.Success(config, data)) }
    }
}
