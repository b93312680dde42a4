/*
 * Four exclusive states: INIT, Error with a message, Success with tickets, and Done.
 */
package com.mt.ui.state

import com.mt.domain.bean.TicketBean

sealed class TicketListUiState {
    object INIT : TicketListUiState()

    data class Error(val msg: String) : TicketListUiState()

    data class Success(val list: List<TicketBean>) : TicketListUiState()

    object Done : TicketListUiState()
}
