/*
 * Callback run with the outcome of closing a ticket: on success it queues a request for a fresh
 * ticket list, and on failure it emits a code event.
 */
package com.mt.ui.vm

import com.mt.ui.intent.TicketIntent
import com.mt.ui.state.TicketCloseUiState
import com.mt.ui.state.TicketState

class TicketViewModelHandleIntentClosure9(private val viewModel: TicketViewModel) :
    suspend (Boolean) -> Unit {

    override suspend operator fun invoke(succeed: Boolean) {
        if (succeed) {
            // Refresh the ticket list after a successful close
            viewModel.sendUiIntent(TicketIntent.List())
        } else {
            // On failure only this event is sent, and no list reload is queued.
            viewModel.sendUiState(CodeUiEvent(22))
        }
    }

    companion object {
        fun TicketState.withCloseError(): TicketState {
            return this.copy(close = TicketCloseUiState.Error)
        }
    }
}
