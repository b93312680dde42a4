/*
 * Handles a loaded plan list by removing plans whose id appears in the shop exclusion ids from
 * ConfigHelper. It then publishes the result as a Success state with the captured user config.
 */
package com.mt.ui.vm

import com.mt.data.local.ConfigHelper
import com.mt.domain.bean.PlanBean
import com.mt.domain.bean.UserConfigBean
import com.mt.ui.state.PlanListUiState

internal class ShopViewModelHandleIntentClosure3x2(
    private val viewModel: ShopViewModel,
    private val configBean: UserConfigBean,
) : suspend (List<PlanBean>) -> Unit {

    override suspend fun invoke(result: List<PlanBean>) {
        // Plans whose id is listed in the shop exclusion config are hidden
        val excludeIds = ConfigHelper.getMtConfig()?.shop?.shopExcludeIds
        // A missing config and an empty id list both skip filtering, so the full result is
        // published.
        if (!excludeIds.isNullOrEmpty()) {
            // filterNotTo fills a new ArrayList and leaves result unchanged, so ids [1,2,3] with
            // exclusion [2] publish [1,3].
            val list =
                result.filterNotTo(ArrayList()) { excludeIds.contains(it.id) }
            viewModel.sendUiState { copy(planListUiState = PlanListUiState.Success(configBean, list)) }
            return
        }
        viewModel.sendUiState { copy(planListUiState = PlanListUiState.Success(configBean, result)) }
    }
}
