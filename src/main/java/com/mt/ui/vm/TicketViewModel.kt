/*
 * Maps each ticket intent to one ApiRepository call made through requestWithFlow, and reports
 * results through a single TicketState that holds separate list, new, close, msg and reply
 * sub-states. handleIntent picks the call by intent type. List and Msg leave the loading and token
 * flags at their defaults, while New, Close and Reply set both to true.
 */
package com.mt.ui.vm

import com.mt.base.BaseViewModel
import com.mt.base.IUiIntent
import com.mt.ui.intent.TicketIntent
import com.mt.ui.state.TicketCloseUiState
import com.mt.ui.state.TicketListUiState
import com.mt.ui.state.TicketMsgUiState
import com.mt.ui.state.TicketNewUiState
import com.mt.ui.state.TicketReplyUiState
import com.mt.ui.state.TicketState

class TicketViewModel constructor(
    private val api: ApiRepository
): BaseViewModel<TicketState, TicketIntent>() {
    /**
     * The five INIT values are passed by position, so their order must match TicketState's
     * constructor parameters.
     */
    override suspend fun initUiState(): TicketState {
        return TicketState(
            TicketListUiState.INIT,
            TicketNewUiState.INIT,
            TicketCloseUiState.INIT,
            TicketMsgUiState.INIT,
            TicketReplyUiState.INIT,
        )
    }

    override suspend fun handleIntent(intent: IUiIntent) {
        // With no else branch, any intent that is not one of these five TicketIntent types does
        // nothing.
        when(intent) {
            is TicketIntent.List -> {
                this.requestWithFlow(
                    block = { api.ticketList() },
                    onSuccess = TicketViewModelHandleIntentClosure3(this),
                    onError = TicketViewModelHandleIntentClosure4(this),
                    onFinish = TicketViewModelHandleIntentClosure5(this)
                )
            }
            is TicketIntent.New -> {
                this.requestWithFlow(
                    block = { api.ticketNew(request = intent.request) },
                    showLoading = true,
                    needToken = true,
                    onSuccess = TicketViewModelHandleIntentClosure7(this)
                )
            }
            is TicketIntent.Close -> {
                this.requestWithFlow(
                    block = { api.ticketClose(request = intent.request) },
                    showLoading = true,
                    needToken = true,
                    onSuccess = TicketViewModelHandleIntentClosure9(this)
                )
            }
            is TicketIntent.Msg -> {
                // Each callback writes only the msg slot, setting it to Success, Error or Done,
                // and copy keeps the other four sub-states unchanged.
                this.requestWithFlow(
                    block = { api.ticketMsg(id = intent.id) },
                    onSuccess = { bean ->
                        sendUiState { copy(msg = TicketMsgUiState.Success(bean)) }
                    },
                    onError = { message ->
                        sendUiState { copy(msg = TicketMsgUiState.Error(message)) }
                    },
                    onFinish = {
                        sendUiState { copy(msg = TicketMsgUiState.Done) }
                    }
                )
            }
            is TicketIntent.Reply -> {
                // Unlike New and Close, the success callback here also receives the intent itself
                // as well as the view model.
                this.requestWithFlow(
                    block = { api.ticketReply(request = intent.request) },
                    showLoading = true,
                    needToken = true,
                    onSuccess = TicketViewModelHandleIntentClosure15(this, intent)
                )
            }
        }
    }
}
