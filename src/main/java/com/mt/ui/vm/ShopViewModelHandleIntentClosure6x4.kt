/*
 * Sets planUiState to Done and leaves the list state, planListUiState, as it was.
 */
package com.mt.ui.vm

import com.mt.ui.state.PlanUiState

internal class ShopViewModelHandleIntentClosure6x4(
    private val viewModel: ShopViewModel
) : suspend () -> Unit {

    override suspend fun invoke() {
        viewModel.sendUiState { copy(planUiState = PlanUiState.Done) }
    }
}
