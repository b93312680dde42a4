/*
 * Callback that turns a ticket-list failure message into an error event sent through the view
 * model.
 */
package com.mt.ui.vm

import com.mt.ui.state.TicketListUiState
import com.mt.ui.state.TicketState

class TicketViewModelHandleIntentClosure4(private val viewModel: TicketViewModel) :
    suspend (String) -> Unit {

    override suspend operator fun invoke(msg: String) {
        viewModel.sendUiState(ErrorEvent(msg, 21))
    }

    companion object {
        /**
         * Returns a copy with only list replaced by Error(msg).
         */
        fun TicketState.withTicketListError(msg: String): TicketState {
            return this.copy(list = TicketListUiState.Error(msg))
        }
    }
}
