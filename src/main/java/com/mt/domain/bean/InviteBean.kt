/*
 * Holds invite data as two nullable, mutable lists: invite-code records and plain integer stats.
 */
package com.mt.domain.bean

data class InviteBean(
	val codes: MutableList<CodesBean>?,
	val stat: MutableList<Int>?,
){
	/**
	 * One invite-code record; every field is nullable, and timestamps are held as Long.
	 */
	data class CodesBean(
		/**
		 * id
		 */
		val id: Int?,
		/**
		 * 用户ID
		 */
		val user_id: Int?,
		/**
		 * 邀请码
		 */
		val code: String?,
		/**
		 * 状态
		 */
		val status: Int?,
		/**
		 * pv
		 */
		val pv: Int?,
		/**
		 * 创建时间
		 */
		val created_at: Long?,
		/**
		 * 更新时间
		 */
		val updated_at: Long?,
	)
}
