package com.mt.domain.bean

/**
 * 通知的实体bean
 */
data class NoticeBean(
	/**
	 * 公告ID
	 */
	val id: Int?,
	/**
	 * 标题
	 */
	val title: String?,
	/**
	 * 内容
	 */
	val content: String?,
	/**
	 * 是否显示
	 */
	val show:Int = 0,
	val img_url: String?,
	val tags: MutableList<String>?,
	val created_at: Long?,
	val updated_at: Long?,
)
