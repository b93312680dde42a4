/*
 * Sealed IUiIntent set for orders; cases carrying a request or flag are data classes, the rest are
 * singletons.
 */
package com.mt.ui.intent

import com.mt.base.IUiIntent
import com.mt.domain.request.OrderCancelRequest
import com.mt.domain.request.OrderCheckoutRequest

sealed class OrderIntent: IUiIntent {
    object List: OrderIntent()
    object Check: OrderIntent()
    data class Checkout(val request: OrderCheckoutRequest): OrderIntent()
    /**
     * loading defaults to true when omitted.
     */
    data class Details(val loading: Boolean = true): OrderIntent()
    data class Cancel(val request: OrderCancelRequest): OrderIntent()
    object PaymentList: OrderIntent()
}
