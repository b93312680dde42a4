/*
 * Error callback that wraps a failure message and the showError flag in a LoadUiIntent.Error sent
 * to the view model.
 */
package com.mt.base

internal class BaseViewModelRequestAnyWithFlowClosure3(
    private val viewModel: BaseViewModel,
    private val showError: Boolean
) : suspend (String) -> Unit {

    override suspend operator fun invoke(msg: String) {
        viewModel.sendLoadUiIntent(
            LoadUiIntent.Error(
                showError,
                msg
            )
        )
    }
}
