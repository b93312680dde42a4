/*
 * Runs before a details request: when the intent's loading flag is true, it sets the details state
 * to Loading(true); when the flag is false, no state is sent.
 */
package com.mt.ui.vm

import com.mt.base.IUiIntent
import com.mt.ui.intent.OrderIntent
import com.mt.ui.state.DetailsUiState
import com.mt.ui.state.OrderState

internal class OrderViewModelHandleIntentClosure3(
    private val intent: IUiIntent,
    private val model: OrderViewModel
) : suspend () -> Unit {

    private fun withDetailsLoadingStarted(reduce: OrderState): OrderState {
        return reduce.copy(detailsState = DetailsUiState.Loading(true))
    }

    override suspend fun invoke() {
        // The cast throws ClassCastException if this closure is built with any intent other than
        // OrderIntent.Details.
        val message = (intent as OrderIntent.Details).loading
        if (message) {
            model.sendUiState { withDetailsLoadingStarted(it) }
        }
    }

}
