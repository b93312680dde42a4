/*
 * Drives the notice screen: it starts in INIT and, on a Notice intent, fetches notices from the
 * repository through requestWithFlow, then publishes success, error and done states.
 */
package com.mt.ui.vm

import com.mt.base.BaseViewModel
import com.mt.base.IUiIntent
import com.mt.domain.repository.ApiRepository
import com.mt.ui.intent.NoticeIntent
import com.mt.ui.state.NoticeState
import com.mt.ui.state.NoticeUiState

class NoticeViewModel(private val api: ApiRepository) : BaseViewModel<NoticeState, NoticeIntent>() {

    override suspend fun initUiState(): NoticeState {
        return NoticeState(NoticeUiState.INIT)
    }

    /**
     * Only NoticeIntent.Notice is matched; any other intent falls through the when and changes
     * nothing.
     */
    override suspend fun handleIntent(intent: IUiIntent) {
        when (intent) {
            is NoticeIntent.Notice -> {
                // Each outcome copies the current NoticeState with a new NoticeUiState, which
                // carries the fetched list or the error.
                requestWithFlow(
                    blockRequest = {
                        api.notice()
                    },
                    blockSuccess = { list ->
                        sendUiState { copy(NoticeUiState.NoticeSuccess(list)) }
                    },
                    blockFailed = { err ->
                        sendUiState { copy(NoticeUiState.NoticeError(err)) }
                    },
                    blockComplete = {
                        sendUiState { copy(NoticeUiState.NoticeDone) }
                    },
                )
            }
        }
    }
}
