/*
 * Suspend callback that publishes a successful password change state carrying the Boolean
 * isBindEmail flag it receives.
 */
package com.mt.ui.vm

import com.mt.ui.state.ChangePwdUiState

internal class UserViewModelHandleIntentClosure18(
    private val viewModel: UserViewModel) : suspend (Boolean) -> Unit {
    override suspend operator fun invoke(isBindEmail: Boolean) {
        viewModel.sendUiState { it.copy(changePwd = ChangePwdUiState.Success(isBindEmail)) }
    }
}
