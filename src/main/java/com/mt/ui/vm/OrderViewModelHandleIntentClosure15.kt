/*
 * Routes a checkout response by the runtime type of its data payload, either by sending a new
 * details intent back through the view model or by reducing checkout state.
 */
package com.mt.ui.vm

import com.mt.domain.http.utils.ApiResponse
import com.mt.ui.intent.OrderIntent
import com.mt.ui.state.CheckoutUiState
import com.mt.ui.state.OrderState

/**
 * A Boolean result re-requests the order details; a String result is shown as checkout success.
 */
internal class OrderViewModelHandleIntentClosure15(
    private val model: OrderViewModel
) : suspend (ApiResponse<Any?>?) -> Unit {

    private fun withCheckoutSuccess(bean: ApiResponse<Any?>?, reduce: OrderState): OrderState {
        return reduce.copy(checkoutState = CheckoutUiState.Success(bean))
    }

    override suspend fun invoke(bean: ApiResponse<Any?>?) {
        // A null response or null data does nothing, and data of any type other than Boolean or
        // String is also ignored.
        val data = bean?.data ?: return
        if (data is Boolean) {
            // The Boolean becomes the loading flag of the new Details intent.
            model.sendUiIntent(OrderIntent.Details(bean.data as Boolean))
        } else if (data is String) {
            model.sendUiState { withCheckoutSuccess(bean, it) }
        }
    }

}
