/*
 * Callback that forwards a loaded ticket list to the view model as a UI state.
 */
package com.mt.ui.vm

import com.mt.domain.bean.TicketBean
import com.mt.ui.state.TicketListUiState
import com.mt.ui.state.TicketState

class TicketViewModelHandleIntentClosure3(private val viewModel: TicketViewModel) :
    suspend (List<TicketBean>) -> Unit {

    override suspend operator fun invoke(list: List<TicketBean>) {
        viewModel.sendUiState(TicketListUiState2(list, 4))
    }

    companion object {
        /**
         * Returns a copy whose list field wraps the given list in Success; other fields are
         * unchanged.
         */
        fun TicketState.withTicketList(list: List<TicketBean>): TicketState {
            return this.copy(list = TicketListUiState.Success(list))
        }
    }
}
