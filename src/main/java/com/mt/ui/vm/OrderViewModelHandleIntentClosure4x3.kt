/*
 * Error handler for a details request, gated by the view model's mFirstDetail flag.
 */
package com.mt.ui.vm

import com.mt.ui.state.DetailsUiState
import com.mt.ui.state.OrderState

/**
 * Only the first failed details request is shown as an error.
 */
internal class OrderViewModelHandleIntentClosure4x3(
    private val model: OrderViewModel
) : suspend (String?) -> Unit {

    private fun withDetailsError(reason: String?, reduce: OrderState): OrderState {
        return reduce.copy(detailsState = DetailsUiState.Error(reason))
    }

    override suspend fun invoke(reason: String?) {
        if (model.mFirstDetail) {
            // The flag is cleared before reducing, so later failures send no state unless the flag
            // is set to true again.
            model.mFirstDetail = false
            model.sendUiState { withDetailsError(reason, it) }
        }
    }

}
