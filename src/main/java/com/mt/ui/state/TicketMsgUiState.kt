/*
 * Sealed set of ticket-message UI states: initial, a success carrying one TicketMsgBean, an error
 * message, or done.
 */
package com.mt.ui.state

import com.mt.domain.bean.TicketMsgBean

sealed class TicketMsgUiState {

    object INIT : TicketMsgUiState()

    data class Success(val bean: TicketMsgBean) : TicketMsgUiState()

    data class Error(val msg: String) : TicketMsgUiState()

    object Done : TicketMsgUiState()

}
