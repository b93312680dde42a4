/*
 * Two singleton states, INIT and Success, for new-ticket UI feedback.
 */
package com.mt.ui.state

sealed class TicketNewUiState {
    object INIT : TicketNewUiState()
    object Success : TicketNewUiState()
}
