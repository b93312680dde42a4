/*
 * Parameterless callback that emits a fixed code event through the view model.
 */
package com.mt.ui.vm

import com.mt.ui.state.TicketListUiState
import com.mt.ui.state.TicketState

class TicketViewModelHandleIntentClosure5(private val viewModel: TicketViewModel) :
    suspend () -> Unit {

    override suspend operator fun invoke() {
        viewModel.sendUiState(CodeUiEvent(20))
    }

    companion object {
        /**
         * Returns a copy with list set to Done and every other field kept.
         */
        fun TicketState.withTicketListDone(): TicketState {
            return this.copy(list = TicketListUiState.Done)
        }
    }
}
