/*
 * Two singleton states, INIT and Success, for ticket reply UI.
 */
package com.mt.ui.state

sealed class TicketReplyUiState {
    object INIT : TicketReplyUiState()
    object Success : TicketReplyUiState()
}
