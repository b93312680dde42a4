/*
 * Turns user intents into API repository requests and folds each result into one UserState that
 * holds six slices: subscription, info, stat, traffic log, user update and password change.
 * handleIntent passes each intent to requestWithFlow with a request lambda and callbacks. Success
 * callbacks rebuild the state through sendUiState. initUiState sets every slice to INIT.
 */
package com.mt.ui.vm

import com.mt.base.BaseViewModel
import com.mt.base.IUiIntent
import com.mt.domain.bean.TrafficLogBean
import com.mt.domain.repository.ApiRepository
import com.mt.ui.intent.UserIntent
import com.mt.ui.state.ChangePwdUiState
import com.mt.ui.state.InfoUiState
import com.mt.ui.state.StatUiState
import com.mt.ui.state.SubUiState
import com.mt.ui.state.TrafficLogUiState
import com.mt.ui.state.UserState
import com.mt.ui.state.UserUpdateUiState

class UserViewModel(internal val api: ApiRepository) :
    BaseViewModel<UserState, UserIntent>() {

    /**
     * ChangePwd is the only branch that passes showLoading = true. Info and Stat pass silent =
     * true. The other branches use requestWithFlow's defaults.
     */
    override suspend fun handleIntent(intent: IUiIntent) {
        // The when has no else branch, so an IUiIntent that is not one of these six UserIntent
        // cases starts no request.
        when (intent) {
            is UserIntent.GetSubscribe -> requestWithFlow(
                request = { api.getSubscribe() },
                onSuccess = UserViewModelHandleIntentClosure3(this, intent),
                onError = UserViewModelHandleIntentClosure4(this),
                onComplete = UserViewModelHandleIntentClosure5(this)
            )

            is UserIntent.Info -> requestWithFlow(silent = true, request = { api.userConfig() },
                onSuccess = { bean ->
                    // Once the config is loaded, run a second request that uses it
                    requestWithFlow(
                        silent = true,
                        request = UserViewModelHandleIntentClosure7x1(this@UserViewModel),
                        onSuccess = UserViewModelHandleIntentClosure7x2(this@UserViewModel, bean)
                    )
                })

            is UserIntent.Stat -> requestWithFlow(silent = true, request = { api.stat() },
                onSuccess = UserViewModelHandleIntentClosure9(this))

            is UserIntent.TrafficLog -> requestWithFlow(
                request = { api.trafficLog() },
                onSuccess = { list -> sendUiState { withTrafficLogs(list, it) } },
                onError = UserViewModelHandleIntentClosure12(this),
                onComplete = UserViewModelHandleIntentClosure13(this))

            is UserIntent.UserUpdate -> requestWithFlow(
                request = { api.userUpdate(intent.request) },
                onSuccess = { success ->
                    sendUiState {
                        // copy replaces only the userUpdate slice and keeps the other five. The
                        // intent's cb and oldChecked travel with the result.
                        it.copy(
                            userUpdate = UserUpdateUiState.Success(
                                success,
                                intent.cb,
                                intent.oldChecked
                            )
                        )
                    }
                },
                onError = UserViewModelHandleIntentClosure16(this, intent)
            )

            is UserIntent.ChangePwd -> requestWithFlow(showLoading = true,
                request = { api.changePwd(intent.request) },
                onSuccess = UserViewModelHandleIntentClosure18(this))
        }
    }

    override suspend fun initUiState(): UserState {
        // The arguments are positional, so their order must stay in step with UserState's
        // constructor.
        return UserState(
            SubUiState.INIT,
            InfoUiState.INIT,
            StatUiState.INIT,
            TrafficLogUiState.INIT,
            UserUpdateUiState.INIT,
            ChangePwdUiState.INIT
        )
    }

    /**
     * The TrafficLog success callback calls this. A list of three entries becomes Success holding
     * those three, and an empty list still becomes Success. The other slices stay unchanged.
     */
    private fun withTrafficLogs(list: List<TrafficLogBean>, state: UserState): UserState {
        return state.copy(trafficLog = TrafficLogUiState.Success(list))
    }

}
