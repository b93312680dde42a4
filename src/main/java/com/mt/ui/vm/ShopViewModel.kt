/*
 * Turns shop intents into repository calls and writes each outcome into a single ShopState.
 * handleIntent picks a branch by intent type. The plan list and single plan branches first fetch
 * the user config, and only inside that success callback do they issue the plan request with the
 * config in hand. Coupon checks and order saves go straight to the repository. The selected plan
 * is kept apart from ShopState in a LiveData that only setSelectPlan writes.
 */
package com.mt.ui.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mt.R
import com.mt.base.BaseViewModel
import com.mt.base.IUiIntent
import com.mt.domain.model.PlanDetailModel
import com.mt.domain.repository.ApiRepository
import com.mt.ui.intent.ShopIntent
import com.mt.ui.state.OrderSaveUiState
import com.mt.ui.state.PlanListUiState
import com.mt.ui.state.PlanUiState
import com.mt.ui.state.ShopState
import com.mt.ui.state.VerifyCouponsUiState
import com.mt.utils.getString

class ShopViewModel constructor(internal val api: ApiRepository) :
    BaseViewModel<ShopState, ShopIntent>() {

    /**
     * Mutable backing holder; outside code sees only the read-only selectedPlan view below.
     */
    private val _selectedPlan = MutableLiveData<PlanDetailModel>()
    val selectedPlan: LiveData<PlanDetailModel> = _selectedPlan
    /**
     * An intent that matches none of the four branches is ignored and no request is made.
     */
    override suspend fun handleIntent(intent: IUiIntent) {
        if (intent is ShopIntent.PlanList) {
            // The plan list call sits inside the user-config onSuccess, so if the config step
            // fails, control goes to the outer onFail and the plan list is never requested.
            requestWithFlow(
                request = { api.userConfig() },
                onSuccess = { config ->
                    requestWithFlow(
                        request = { api.planList() },
                        onSuccess = ShopViewModelHandleIntentClosure3x2(this, config),
                        onFail = ShopViewModelHandleIntentClosure3x3(this),
                        onError = ShopViewModelHandleIntentClosure3x4(this)
                    )
                },
                onFail = ShopViewModelHandleIntentClosure4(this)
            )
        } else if (intent is ShopIntent.Plan) {
            // Follows the same two-step order as the list branch; the intent itself is handed to
            // the request closure.
            requestWithFlow(
                request = { api.userConfig() },
                onSuccess = { userConfigBean ->
                    requestWithFlow(
                        request = ShopViewModelHandleIntentClosure6x1(this, intent),
                        onSuccess = ShopViewModelHandleIntentClosure6x2(this, userConfigBean),
                        onFail = ShopViewModelHandleIntentClosure6x3(this),
                        onError = ShopViewModelHandleIntentClosure6x4(this)
                    )
                },
                onFail = ShopViewModelHandleIntentClosure7(this),
            )
        } else if (intent is ShopIntent.VerifyCoupons) {
            // Shows a loading message while verifying; unlike the other branches, no onFail or
            // onError handler is passed here.
            requestWithFlow(
                showLoading = true,
                loadingMsg = getString(R.string.verifying),
                true,
                request = { api.verifyCoupons(intent.request) },
                onSuccess = ShopViewModelHandleIntentClosure9(this)
            )
        } else if (intent is ShopIntent.OrderSave) {
            // Both outcomes write orderSaveUiState, so observers see either Success carrying the
            // returned string or Error carrying the message.
            requestWithFlow(
                request = { api.orderSave(intent.request) },
                showLoading = true,
                onSuccess = { str ->
                    sendUiState {
                        // copy replaces only orderSaveUiState and leaves the other three
                        // sub-states as they were.
                        copy(
                            orderSaveUiState = OrderSaveUiState.Success(str)
                        )
                    }
                },
                onFail = { errMsg ->
                    sendUiState {
                        copy(
                            orderSaveUiState = OrderSaveUiState.Error(errMsg)
                        )
                    }
                }
            )
        }
    }

    /**
     * Every sub-state starts at INIT, in the constructor's order: plan list, plan, coupons, order
     * save.
     */
    override suspend fun initUiState(): ShopState {
        return ShopState(PlanListUiState.INIT, PlanUiState.INIT, VerifyCouponsUiState.INIT, OrderSaveUiState.INIT)
    }

    /**
     * Sets value directly, which LiveData allows only on the main thread.
     */
    fun setSelectPlan(model: PlanDetailModel) {
        _selectedPlan.value = model
    }
}
