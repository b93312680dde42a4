/*
 * Suspend callback that, given an error message, publishes a state where email-verification
 * sending is marked as failed with that message.
 */
package com.mt.ui.vm

import com.mt.ui.state.SendEmailVerifyUiState
import com.mt.ui.state.SignState

internal class SignViewModelHandleIntentClosure4(private val model: SignViewModel) : suspend (String) -> Unit {

    override suspend fun invoke(error: String) {
        model.sendUiState { withSendEmailError(error, this) }
    }

    companion object {

        /**
         * Only the email-verification field changes; the other sub-states are copied unchanged.
         */
        private fun withSendEmailError(error: String, state: SignState) =
            state.copy(sendEmailVerifyUiState = SendEmailVerifyUiState.Error(error))
    }

}
