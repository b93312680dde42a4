/*
 * Maps each order intent to a repository call through requestWithFlow or requestAnyWithFlow, and
 * turns the results into OrderState updates or into further intents. Details chains two requests:
 * a second request starts only after userConfig succeeds. Check polls orderCheck with the shared
 * tradeNo, sending Check again while the result is 0. On any other result it turns polling off and
 * sends Details(cycle = true).
 */
package com.mt.ui.vm

import com.mt.base.BaseViewModel
import com.mt.base.IUiIntent
import com.mt.domain.bean.UserConfigBean
import com.mt.domain.repository.ApiRepository
import com.mt.ui.intent.OrderIntent
import com.mt.ui.state.CancelUiState
import com.mt.ui.state.CheckoutUiState
import com.mt.ui.state.DetailsUiState
import com.mt.ui.state.ListUiState
import com.mt.ui.state.OrderState
import com.mt.ui.state.PaymentListUiState
import kotlinx.coroutines.delay

class OrderViewModel(internal val api: ApiRepository) : BaseViewModel<OrderState, OrderIntent>() {
    /**
     * Read by every Check request, so it must be set before the first Check is sent; otherwise
     * orderCheck receives this empty default.
     */
    var tradeNo: String = ""
    override suspend fun initUiState(): OrderState {
        // Each of the five sub-states starts at INIT.
        return OrderState(DetailsUiState.INIT, PaymentListUiState.INIT, CancelUiState.INIT, ListUiState.INIT, CheckoutUiState.INIT)
    }
    internal var mFirstDetail: Boolean = true
    /**
     * Gate for Check: once a non-zero check result arrives it becomes false, and nothing here sets
     * it back to true.
     */
    private var mOpenCheck: Boolean = true
    /**
     * Only the first poll skips the delay, and nothing here resets this flag.
     */
    private var mFirstCheck: Boolean = true

    override suspend fun handleIntent(intent: IUiIntent) {
        when (intent) {
            is OrderIntent.Details -> {
                // The inner request runs only after userConfig succeeds, and its success handler
                // is built with that config bean.
                requestWithFlow(request = {
                    api.userConfig()
                }, startHandler = OrderViewModelHandleIntentClosure3(intent, this), successHandler = { bean: UserConfigBean ->
                    requestWithFlow(
                        request = OrderViewModelHandleIntentClosure4x1(this@OrderViewModel),
                        successHandler = OrderViewModelHandleIntentClosure4x2(this@OrderViewModel, bean),
                        failureHandler = OrderViewModelHandleIntentClosure4x3(this@OrderViewModel),
                        completeHandler = OrderViewModelHandleIntentClosure4x4(intent, this@OrderViewModel)
                    )
                }, failureHandler = OrderViewModelHandleIntentClosure5(intent, this))
            }
            is OrderIntent.PaymentList -> {
                requestWithFlow(request = {
                    api.paymentList()
                }, successHandler = OrderViewModelHandleIntentClosure7(this))
            }
            is OrderIntent.Cancel -> {
                requestWithFlow(true, request = {
                    api.orderCancel(intent.request)
                }, successHandler = OrderViewModelHandleIntentClosure9(this))
            }
            is OrderIntent.List -> {
                // On success, the fetched orders replace the list sub-state directly.
                requestWithFlow(request = { api.orderList() }, successHandler = { orders ->
                    sendUiState { copy(list = ListUiState.Success(orders)) }
                }, failureHandler = OrderViewModelHandleIntentClosure12(this),
                    completeHandler = OrderViewModelHandleIntentClosure13(this))
            }
            is OrderIntent.Checkout -> {
                requestAnyWithFlow(true, request = {
                    api.orderCheckout(intent.request)
                }, successHandler = OrderViewModelHandleIntentClosure15(this))
            }
            is OrderIntent.Check -> {
                if (mOpenCheck) {
                    // Polls the order status, waiting 3 seconds between checks after the first one
                    requestWithFlow(request = {
                        if (!mFirstCheck) {
                            delay(3000)
                        }
                        mFirstCheck = false
                        api.orderCheck(tradeNo)
                    }, successHandler = {
                        if (it == 0) {
                            // A result of 0 re-sends Check, which loops the poll. For example,
                            // results 0, 0, 1 give three orderCheck calls, six seconds of delay,
                            // then Details.
                            this@OrderViewModel.sendUiIntent(OrderIntent.Check)
                        } else {
                            // Cleared before Details is sent, so any Check intent handled later
                            // does nothing.
                            mOpenCheck = false
                            this@OrderViewModel.sendUiIntent(OrderIntent.Details(cycle = true))
                        }
                    })
                }
            }
        }
    }
}
