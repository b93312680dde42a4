/*
 * Turns sign-related intents into ApiRepository calls and writes each call's outcome back into one
 * SignState. Each of the four handled intents goes through requestWithFlow with loading turned on,
 * a loading message, a request lambda and success and error callbacks. Each callback updates only
 * its own sub-state through copy, so the other three sub-states keep their values.
 */
package com.mt.ui.vm

import com.mt.R
import com.mt.base.BaseViewModel
import com.mt.base.IUiIntent
import com.mt.domain.repository.ApiRepository
import com.mt.ui.intent.SignIntent
import com.mt.ui.state.ResetPwdUiState
import com.mt.ui.state.SendEmailVerifyUiState
import com.mt.ui.state.SignInUiState
import com.mt.ui.state.SignState
import com.mt.ui.state.SignUpUiState
import com.mt.utils.getString

class SignViewModel(private val api: ApiRepository) : BaseViewModel<SignState, SignIntent>() {
    /**
     * Every sub-state starts at its INIT value, so nothing shows a result until a request has
     * finished.
     */
    override suspend fun initUiState(): SignState {
        return SignState(
            SendEmailVerifyUiState.INIT,
            SignInUiState.INIT,
            SignUpUiState.INIT,
            ResetPwdUiState.INIT
        )
    }

    override suspend fun handleIntent(intent: IUiIntent) {
        // Intents of any other type reach the empty else branch and are dropped without changing
        // state.
        when (intent) {
            is SignIntent.SendEmailVerify -> {
                // The loading message is looked up from resources when the intent is handled. On
                // success, the Boolean from the request is stored in sendEmailVerifyUiState, and
                // errors go to a separate callback object built with this view model.
                requestWithFlow(
                    loading = true,
                    loadingMsg = R.string.sending.getString(),
                    request = {
                        api.sendEmailVerify(intent.request)
                    },
                    reduce = { success: Boolean ->
                        sendUiState { copy(sendEmailVerifyUiState = SendEmailVerifyUiState.Success(success)) }
                    },
                    reduceError = SignViewModelHandleIntentClosure4(this)
                )
            }

            is SignIntent.SignIn -> {
                // Both callbacks are objects built from this view model, and the success one is
                // also given the intent.
                requestWithFlow(
                    loading = true,
                    loadingMsg = R.string.signing_in.getString(),
                    request = {
                        api.signIn(intent.request)
                    },
                    reduce = SignViewModelHandleIntentClosure6(this, intent),
                    reduceError = SignViewModelHandleIntentClosure7(this)
                )
            }

            is SignIntent.SignUp -> {
                // On failure, the error string is stored in signUpUiState as SignUpUiState.Error.
                requestWithFlow(
                    loading = true,
                    loadingMsg = R.string.signing_up.getString(),
                    request = {
                        api.signUp(intent.request)
                    },
                    reduce = SignViewModelHandleIntentClosure9(this, intent),
                    reduceError = { error: String ->
                        sendUiState { copy(signUpUiState = SignUpUiState.Error(error)) }
                    }
                )
            }

            is SignIntent.ResetPwd -> {
                // Both the success and error outcomes of a password reset are written to
                // resetPwdUiState.
                requestWithFlow(
                    loading = true,
                    loadingMsg = R.string.resetting.getString(),
                    request = {
                        api.resetPwd(intent.request)
                    },
                    reduce = { success: Boolean ->
                        sendUiState { copy(resetPwdUiState = ResetPwdUiState.Success(success)) }
                    },
                    reduceError = { error: String ->
                        sendUiState { copy(resetPwdUiState = ResetPwdUiState.Error(error)) }
                    }
                )
            }

            else -> {}
        }

    }

}
