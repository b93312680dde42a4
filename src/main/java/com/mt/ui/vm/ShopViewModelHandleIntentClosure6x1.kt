/*
 * Fetches one plan by reading the id from the intent and calling the view model's api with it.
 */
package com.mt.ui.vm

import com.mt.base.IUiIntent
import com.mt.domain.bean.PlanBean
import com.mt.domain.http.utils.ApiResponse
import com.mt.ui.intent.ShopIntent

internal class ShopViewModelHandleIntentClosure6x1(
    private val viewModel: ShopViewModel,
    private val intent: IUiIntent,
) : suspend () -> ApiResponse<PlanBean> {

    override suspend fun invoke(): ApiResponse<PlanBean> {
        // The cast throws ClassCastException if any intent other than ShopIntent.Plan is passed.
        val id = (intent as ShopIntent.Plan).id
        return viewModel.api.plan(id)
    }
}
