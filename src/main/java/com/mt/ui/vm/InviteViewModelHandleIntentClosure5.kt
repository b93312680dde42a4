/*
 * Suspending callback that wraps a fetched InviteBean as InviteFetchUiState.Success in the view
 * model's fetch state.
 */
package com.mt.ui.vm

import com.mt.domain.bean.InviteBean
import com.mt.ui.state.InviteFetchUiState

internal class InviteViewModelHandleIntentClosure5(private val viewModel: InviteViewModel) : suspend (InviteBean) -> Unit {

    override suspend fun invoke(bean: InviteBean) {
        viewModel.sendUiState { copy(fetch = InviteFetchUiState.Success(bean)) }
    }
}
