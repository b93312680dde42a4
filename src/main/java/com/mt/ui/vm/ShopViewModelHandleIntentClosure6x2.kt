/*
 * Publishes a fetched plan as PlanUiState.Success together with the captured user config.
 */
package com.mt.ui.vm

import com.mt.domain.bean.PlanBean
import com.mt.domain.bean.UserConfigBean
import com.mt.ui.state.PlanUiState

internal class ShopViewModelHandleIntentClosure6x2(
    private val viewModel: ShopViewModel,
    private val userConfigBean: UserConfigBean,
) : suspend (PlanBean) -> Unit {

    /**
     * Despite its name, list holds a single PlanBean.
     */
    override suspend fun invoke(list: PlanBean) {
        viewModel.sendUiState { copy(planUiState = PlanUiState.Success(userConfigBean, list)) }
    }
}
