/*
 * Marks list loading as finished: when invoked, it sets the list state of the current OrderState
 * to Done and leaves every other field unchanged.
 */
package com.mt.ui.vm

import com.mt.ui.state.ListUiState
import com.mt.ui.state.OrderState

internal class OrderViewModelHandleIntentClosure13(
    private val model: OrderViewModel
) : suspend () -> Unit {

    private fun withListDone(reduce: OrderState): OrderState {
        return reduce.copy(listState = ListUiState.Done)
    }

    override suspend fun invoke() {
        model.sendUiState { withListDone(it) }
    }

}
