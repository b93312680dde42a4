/*
 * Holds one ticket record with every field nullable; unlike SubBean, it is not Parcelable.
 */
package com.mt.domain.bean

data class TicketBean(
    val id: Int?,
    val user_id: Int?,
    val status: Int?,
    val reply_status: Int?,
    val level: Int?,
    val subject: String?,
    val created_at: Long?,
    val updated_at: Long?
)
