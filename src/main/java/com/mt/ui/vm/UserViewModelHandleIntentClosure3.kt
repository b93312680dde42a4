/*
 * Suspend callback that publishes a subscription success state built from a possibly null SubBean.
 */
package com.mt.ui.vm

import com.mt.base.IUiIntent
import com.mt.domain.bean.SubBean
import com.mt.ui.intent.UserIntent
import com.mt.ui.state.SubUiState

internal class UserViewModelHandleIntentClosure3(
    private val viewModel: UserViewModel,
    private val intent: IUiIntent) : suspend (SubBean?) -> Unit {
    override suspend operator fun invoke(bean: SubBean?) {
        viewModel.sendUiState {
            // Casting to UserIntent.GetSubscribe throws for any other intent; its startNow flag is
            // kept alongside the bean, even a null one.
            it.copy(
                sub = SubUiState.Success(
                    bean,
                    (intent as UserIntent.GetSubscribe).startNow
                )
            )
        }
    }
}
