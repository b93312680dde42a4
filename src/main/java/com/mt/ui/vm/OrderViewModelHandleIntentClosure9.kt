/*
 * Callback for a cancel result: false replaces the cancel field of the previous OrderState with
 * CancelUiState.Error, while true sends no state update.
 */
package com.mt.ui.vm

import com.mt.ui.state.CancelUiState
import com.mt.ui.state.OrderState

internal class OrderViewModelHandleIntentClosure9(
    private val model: OrderViewModel
) : suspend (Boolean) -> Unit {
    internal companion object {
        private fun cancelErrorState(prevState: OrderState): OrderState {
            return prevState.copy(cancel = CancelUiState.Error)
        }
    }

    override suspend fun invoke(result: Boolean) {
        if (!result) {
            model.sendUiState { cancelErrorState(it) }
        }
    }
}
