/*
 * Success handler for a details request: it stores the received order, together with the config
 * captured at construction, in the details state as Success.
 */
package com.mt.ui.vm

import com.mt.domain.bean.OrderBean
import com.mt.domain.bean.UserConfigBean
import com.mt.ui.state.DetailsUiState
import com.mt.ui.state.OrderState

internal class OrderViewModelHandleIntentClosure4x2(
    private val model: OrderViewModel,
    private val config: UserConfigBean
) : suspend (OrderBean) -> Unit {

    private fun withDetailsSuccess(
        configBean: UserConfigBean,
        bean: OrderBean,
        reduce: OrderState
    ): OrderState {
        return reduce.copy(detailsState = DetailsUiState.Success(configBean, bean))
    }

    override suspend fun invoke(bean: OrderBean) {
        // Copying the field to a local lets the reducer lambda capture only the value rather than
        // this closure.
        val configBean = config
        model.sendUiState { withDetailsSuccess(configBean, bean, it) }
    }

}
