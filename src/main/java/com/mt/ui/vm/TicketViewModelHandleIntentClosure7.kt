/*
 * Callback run with the outcome of submitting a new ticket: on success it emits a code event, and
 * on failure it sends an error load intent carrying the localized submission-failed text.
 */
package com.mt.ui.vm

import com.mt.R
import com.mt.base.LoadUiIntent
import com.mt.ui.state.TicketNewUiState
import com.mt.ui.state.TicketState
import com.mt.utils.getString

class TicketViewModelHandleIntentClosure7(private val viewModel: TicketViewModel) :
    suspend (Boolean) -> Unit {

    override suspend operator fun invoke(succeed: Boolean) {
        if (succeed) {
            viewModel.sendUiState(CodeUiEvent(21))
        } else {
            viewModel.sendLoadUiIntent(
                LoadUiIntent.Error(
                    true,
                    getString(R.string.ticket_submission_failed)
                )
            )
        }
    }

    companion object {
        /**
         * Returns a copy of the state with only newTicket set to Success.
         */
        fun TicketState.withNewSubmitSuccess(): TicketState {
            return this.copy(newTicket = TicketNewUiState.Success)
        }
    }
}
