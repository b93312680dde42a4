/*
 * Collects UI intents from a flow, passing each to the view model's handleIntent.
 */
package com.mt.base

import kotlinx.coroutines.flow.FlowCollector

internal class BaseViewModelClosure1x1(
    private val viewModel: BaseViewModel
) : FlowCollector<IUiIntent> {

    override suspend fun emit(value: IUiIntent) {
        viewModel.handleIntent(value)
    }
}
