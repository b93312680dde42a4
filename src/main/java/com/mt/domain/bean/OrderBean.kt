/*
 * Holds one order as an immutable value with generated equals, hashCode, copy and toString, and
 * nests a PlanBean.
 */
package com.mt.domain.bean

/**
 * Every property is nullable and has no default, so each caller passes all of them and uses null
 * where a value is absent.
 */
data class OrderBean(
    val invite_user_id: Int?,
    val plan_id: Int?,
    val coupon_id: Int?,
    val payment_id: Int?,
    val type: Int?,
    val period: String?,
    val trade_no: String?,
    val callback_no: String?,
    val total_amount: Int?,
    val handling_amount: Int?,
    val discount_amount: Int?,
    val surplus_amount: Int?,
    val refund_amount: Int?,
    val balance_amount: Int?,
    val surplus_order_ids: List<Int>?,
    val status: Int?,
    val commission_status: Int?,
    val commission_balance: Int?,
    val actual_commission_balance: Int?,
    val paid_at: Long?,
    val created_at: Long?,
    val updated_at: Long?,
    val plan: PlanBean?
)
