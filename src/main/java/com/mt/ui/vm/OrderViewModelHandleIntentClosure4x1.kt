/*
 * Supplies the details request: each call fetches order details from the view model's api for
 * tradeNo, which is read when the call runs.
 */
package com.mt.ui.vm

import com.mt.domain.bean.OrderBean
import com.mt.domain.http.utils.ApiResponse

internal class OrderViewModelHandleIntentClosure4x1(
    private val model: OrderViewModel
) : suspend () -> ApiResponse<OrderBean> {

    override suspend fun invoke(): ApiResponse<OrderBean> = model.api.orderDetails(model.tradeNo)

}
