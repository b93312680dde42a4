/*
 * Holds a ticket and its messages as plain data, and every ticket field may be null.
 */
package com.mt.domain.bean

data class TicketMsgBean(
    val created_at: Long?,
    val id: Int?,
    val level: Int?,
    val message: List<MessageBean>?,
    val reply_status: Int?,
    val status: Int?,
    val subject: String?,
    val updated_at: Long?,
    val user_id: Int?
) {
    /**
     * One message in the ticket, where is_me is the only non-null field and defaults to false when
     * not supplied.
     */
    data class MessageBean(
        val created_at: Long?,
        val id: Int?,
        val is_me: Boolean = false,
        val message: String?,
        val ticket_id: Int?,
        val updated_at: Long?,
        val user_id: Int?
    )
}
