/*
 * Turns a plan hint into two successive ShopViewModel state updates, each built by a companion
 * helper that copies the current ShopState with a new planUiState.
 */
package com.mt.ui.vm

import com.mt.ui.state.PlanUiState
import com.mt.ui.state.ShopState

/**
 * handleIntent 中计划结果的回调：收到提示文本后，先把计划状态置为 Error(hint)，再置为 Done。
 */
internal class ShopViewModelHandleIntentClosure7(private val viewModel: ShopViewModel) : suspend (String) -> Unit {

    override suspend fun invoke(hint: String) {
        viewModel.sendUiState { withPlanError(hint, this) }
        // Runs after the Error update, so the planUiState left once both calls finish is Done.
        viewModel.sendUiState { withPlanDone(this) }
    }

    companion object {
        fun withPlanError(error: String, currentState: ShopState) =
            currentState.copy(planUiState = PlanUiState.Error(error))

        fun withPlanDone(currentState: ShopState) =
            currentState.copy(planUiState = PlanUiState.Done)
    }
}
