/*
 * Two singleton states, INIT and Error, for ticket closing UI.
 */
package com.mt.ui.state

sealed class TicketCloseUiState {
    object INIT : TicketCloseUiState()
    object Error : TicketCloseUiState()
}
