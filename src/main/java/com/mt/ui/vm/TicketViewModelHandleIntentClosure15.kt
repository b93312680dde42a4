/*
 * Callback run with the outcome of a ticket reply: on success it queues a message reload for that
 * ticket and emits a code event, and on failure it sends an error load intent with a localized
 * message.
 */
package com.mt.ui.vm

import com.mt.R
import com.mt.base.IUiIntent
import com.mt.base.LoadUiIntent
import com.mt.ui.intent.TicketIntent
import com.mt.ui.state.TicketReplyUiState
import com.mt.ui.state.TicketState
import com.mt.utils.getString

class TicketViewModelHandleIntentClosure15(private val viewModel: TicketViewModel, private val intent: IUiIntent) :
    suspend (Boolean) -> Unit {

    override suspend operator fun invoke(succeed: Boolean) {
        if (succeed) {
            // Reload the messages of the ticket that was just replied to
            val id = (intent as TicketIntent.Reply).request.id
            // A null request id falls back to 0.
            viewModel.sendUiIntent(TicketIntent.Msg(id ?: 0))
            viewModel.sendUiState(CodeUiEvent(19))
        } else {
            viewModel.sendLoadUiIntent(
                LoadUiIntent.Error(
                    true,
                    getString(R.string.ticket_reply_failed)
                )
            )
        }
    }

    companion object {
        fun TicketState.withReplySuccess(): TicketState {
            return this.copy(reply = TicketReplyUiState.Success)
        }
    }
}
