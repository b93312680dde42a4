/*
 * Turns a view model's UI state stream into a suspend block, taking a scope, that passes each
 * mapped state to a callback, null results included.
 */
package com.mt.utils

import com.mt.base.BaseViewModel
import com.mt.base.IUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map

/**
 * 收集uiState，收集前先经map转换，再交给collector
 */
internal class FlowCollectUiStateFlowClosure1x1<T>(
    private val viewModel: BaseViewModel<*, *>,
    private val collector: suspend (T?) -> Unit,
    private val map: (IUiState) -> T?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends until the flow ends or the calling coroutine is cancelled.
        viewModel.uiStateFlow.map { map(it) }.collect(collector)
    }
}
