/*
 * Declares a sealed IUiIntent whose five cases a when expression can match exhaustively.
 */
package com.mt.ui.intent

import com.mt.base.IUiIntent
import com.mt.domain.request.TicketCloseRequest
import com.mt.domain.request.TicketNewRequest
import com.mt.domain.request.TicketReplyRequest

sealed class TicketIntent : IUiIntent {
    class List() : TicketIntent()
    /**
     * Msg carries a bare Int id, while Close, New and Reply wrap request objects.
     */
    class Msg(val id: Int) : TicketIntent()
    class Close(val request: TicketCloseRequest) : TicketIntent()
    class New(val request: TicketNewRequest) : TicketIntent()
    class Reply(val request: TicketReplyRequest) : TicketIntent()
}
