/*
 * Suspend callback that takes a SignBean and publishes a state whose sign-in sub-state is Success,
 * holding the bean and the email taken from the intent stored at construction.
 */
package com.mt.ui.vm

import com.mt.base.IUiIntent
import com.mt.domain.bean.SignBean
import com.mt.ui.intent.SignIntent
import com.mt.ui.state.SignInUiState
import com.mt.ui.state.SignState

internal class SignViewModelHandleIntentClosure6(private val model: SignViewModel, private val intent: IUiIntent) :
    suspend (SignBean) -> Unit {

    override suspend fun invoke(bean: SignBean) {
        model.sendUiState { withSignInSuccess(bean, intent, this) }
    }

    companion object {

        /**
         * The stored intent must be a SignIntent.SignIn, because any other intent type makes the
         * cast throw ClassCastException; the other sub-states are copied unchanged.
         */
        private fun withSignInSuccess(
            bean: SignBean,
            intent: IUiIntent,
            state: SignState
        ) = state.copy(
            signInUiState = SignInUiState.Success(
                bean,
                (intent as SignIntent.SignIn).request.email
            )
        )

    }

}
