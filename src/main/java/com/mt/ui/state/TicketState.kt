/*
 * Groups one sub-state per ticket operation (list, new, close, message, reply) into one IUiState
 * value.
 */
package com.mt.ui.state

import com.mt.base.IUiState

data class TicketState(
    val ticketListUiState: TicketListUiState,
    val ticketNewUiState: TicketNewUiState,
    val ticketCloseUiState: TicketCloseUiState,
    val ticketMsgUiState: TicketMsgUiState,
    val ticketReplyUiState: TicketReplyUiState,
) : IUiState
