/*
 * Holds one payment entry's id, name, payment and icon as nullable values.
 */
package com.mt.domain.bean

data class PaymentBean(
    val id: Int?,
    val name: String?,
    val payment: String?,
    val icon: String?
)
