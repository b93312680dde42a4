/*
 * Callback invoked with a result string for a details intent; it first sends a loading details
 * state when the intent asks for one, then, while the model's mFirstDetail flag is set, sends an
 * error state carrying that string. Each update copies the previous OrderState, so only
 * detailsState changes.
 */
package com.mt.ui.vm

import com.mt.base.IUiIntent
import com.mt.ui.intent.OrderIntent
import com.mt.ui.state.DetailsUiState
import com.mt.ui.state.OrderState

internal class OrderViewModelHandleIntentClosure5(
    private val intent: IUiIntent,
    private val model: OrderViewModel
) : suspend (String) -> Unit {
    internal companion object {
        private fun loadingState(prevState: OrderState): OrderState {
            return prevState.copy(detailsState = DetailsUiState.Loading(false))
        }

        private fun errorState(result: String, prevState: OrderState): OrderState {
            return prevState.copy(detailsState = DetailsUiState.Error(result))
        }
    }

    override suspend fun invoke(result: String) {
        // The cast requires the intent to be OrderIntent.Details; any other intent type throws
        // ClassCastException here.
        val loading = (intent as OrderIntent.Details).loading
        if (loading) {
            model.sendUiState { loadingState(it) }
        }
        // Only the first failed detail request is reported as an error state
        if (model.mFirstDetail) {
            // The flag is cleared before sending, so later calls skip this branch until the model
            // sets it again.
            model.mFirstDetail = false
            model.sendUiState { errorState(result, it) }
        }
    }
}
