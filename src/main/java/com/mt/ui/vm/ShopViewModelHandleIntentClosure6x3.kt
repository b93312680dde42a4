/*
 * Sets planUiState to Error with the message and leaves planListUiState untouched.
 */
package com.mt.ui.vm

import com.mt.ui.state.PlanUiState

internal class ShopViewModelHandleIntentClosure6x3(
    private val viewModel: ShopViewModel,
) : suspend (String) -> Unit {

    override suspend fun invoke(msg: String) {
        viewModel.sendUiState { copy(planUiState = PlanUiState.Error(msg)) }
    }
}
