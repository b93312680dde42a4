/*
 * Turns a failed list load into UI state: when invoked with an error text, it replaces the list
 * state of the current OrderState with an Error that carries that text.
 */
package com.mt.ui.vm

import com.mt.ui.state.ListUiState
import com.mt.ui.state.OrderState

internal class OrderViewModelHandleIntentClosure12(
    private val model: OrderViewModel
) : suspend (String?) -> Unit {

    private fun withListError(error: String?, reduce: OrderState): OrderState {
        return reduce.copy(listState = ListUiState.Error(error))
    }

    override suspend fun invoke(error: String?) {
        model.sendUiState { withListError(error, it) }
    }

}
