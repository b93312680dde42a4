/*
 * Suspend callback that, given an error message, publishes a state with the sign-in sub-state set
 * to Error carrying that message.
 */
package com.mt.ui.vm

import com.mt.ui.state.SignInUiState
import com.mt.ui.state.SignState

internal class SignViewModelHandleIntentClosure7(private val model: SignViewModel) : suspend (String) -> Unit {

    override suspend fun invoke(error: String) {
        model.sendUiState { withSignInError(error, this) }
    }

    companion object {

        /**
         * The other sub-states are copied unchanged.
         */
        private fun withSignInError(error: String, state: SignState) =
            state.copy(
                signInUiState = SignInUiState.Error(error)
            )

    }

}
