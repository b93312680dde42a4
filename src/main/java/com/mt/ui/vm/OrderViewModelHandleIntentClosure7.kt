/*
 * Callback that receives a payment list and publishes it as PaymentListUiState.Success, copying
 * the previous OrderState so that the other fields keep their values.
 */
package com.mt.ui.vm

import com.mt.domain.bean.PaymentBean
import com.mt.ui.state.OrderState
import com.mt.ui.state.PaymentListUiState

internal class OrderViewModelHandleIntentClosure7(
    private val model: OrderViewModel,
) : suspend (List<PaymentBean>) -> Unit {
    internal companion object {
        private fun successState(result: List<PaymentBean>, prevState: OrderState): OrderState {
            return prevState.copy(payment = PaymentListUiState.Success(result))
        }
    }

    override suspend fun invoke(result: List<PaymentBean>) {
        // An empty list still yields Success.
        model.sendUiState { successState(result, it) }
    }
}
