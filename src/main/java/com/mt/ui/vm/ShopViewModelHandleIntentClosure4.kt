/*
 * Reports a plan-list failure as Error and then immediately sends Done.
 */
package com.mt.ui.vm

import com.mt.ui.state.PlanListUiState

internal class ShopViewModelHandleIntentClosure4(
    private val viewModel: ShopViewModel
) : suspend (String) -> Unit {

    override suspend fun invoke(msg: String) {
        viewModel.sendUiState { copy(planListUiState = PlanListUiState.Error(msg)) }
        // Because this is sent after Error, Done is the last value left in planListUiState.
        viewModel.sendUiState { copy(planListUiState = PlanListUiState.Done) }
    }
}
