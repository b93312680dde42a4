/*
 * Sets planListUiState to Done through copy, replacing whatever Success or Error it held.
 */
package com.mt.ui.vm

import com.mt.ui.state.PlanListUiState

internal class ShopViewModelHandleIntentClosure3x4(
    private val viewModel: ShopViewModel
) : suspend () -> Unit {

    override suspend fun invoke() {
        viewModel.sendUiState { copy(planListUiState = PlanListUiState.Done) }
    }
}
