package com.mt.domain.bean

/**
 * Every field is nullable with no default, and equals and hashCode read these vars, so changing
 * one breaks any hash lookup.
 */
data class CouponsBean(
	/**
	 * 优惠券id
	 */
	var id: Int?,

	/**
	 * 优惠券码
	 */
	var code: String?,

	/**
	 * 创建时间
	 */
	var created_at: Long?,

	/**
	 * 结束时间
	 */
	var ended_at: Long?,

	/**
	 * 名称
	 */
	var name: String?,

	/**
	 * 开始时间
	 */
	var started_at: Long?,

	/**
	 * 更新时间
	 */
	var updated_at: Long?,

	/**
	 * 单个用户的使用限制
	 */
	var limit_use_with_user: Int?,

	/**
	 * 使用限制
	 */
	var limit_use: Int?,

	/**
	 * 限制的套餐
	 */
	var limit_plan_ids: List<String>?,

	/**
	 * 限制的周期
	 */
	var limit_period: List<String>?,

	/**
	 * 优惠券类型
	 */
	var type: Int?,
	/**
	 * 优惠券对应数值
	 */
	var value: Int?,
)
