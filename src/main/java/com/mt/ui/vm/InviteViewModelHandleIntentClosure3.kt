/*
 * Suspending callback that stores a received UserConfigBean in the view model's UI state, wrapped
 * as the userConfig Success value.
 */
package com.mt.ui.vm

import com.mt.domain.bean.UserConfigBean
import com.mt.ui.state.InviteUserConfigUiState

internal class InviteViewModelHandleIntentClosure3(private val viewModel: InviteViewModel) : suspend (UserConfigBean) -> Unit {

    override suspend fun invoke(bean: UserConfigBean) {
        viewModel.sendUiState { copy(userConfig = InviteUserConfigUiState.Success(bean)) }
    }
}
