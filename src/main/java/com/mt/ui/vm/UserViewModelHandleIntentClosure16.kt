/*
 * Suspend callback that publishes an update error state carrying the failure detail it receives.
 */
package com.mt.ui.vm

import com.mt.base.IUiIntent
import com.mt.ui.intent.UserIntent
import com.mt.ui.state.UserUpdateUiState

internal class UserViewModelHandleIntentClosure16(
    private val viewModel: UserViewModel,
    private val intent: IUiIntent) : suspend (String) -> Unit {
    override suspend operator fun invoke(detail: String) {
        // Casting to UserIntent.UserUpdate throws for any other intent; the cast intent supplies
        // both cb and oldChecked to the error.
        viewModel.sendUiState {it.copy(update = UserUpdateUiState.Error(detail, (intent as UserIntent.UserUpdate).cb, intent.oldChecked)) }
    }
}
