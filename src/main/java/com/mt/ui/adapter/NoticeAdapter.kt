/*
 * Binds NoticeBean entries into ItemNoticeBinding rows: a formatted creation time as the title,
 * the notice title as the content field, and the body rendered as HTML into tvContent.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.StringFog
import com.mt.databinding.ItemNoticeBinding
import com.mt.domain.bean.NoticeBean
import com.mt.utils.format
import com.mt.utils.setHtmlText

class NoticeAdapter : BaseQuickAdapter<NoticeBean, NoticeAdapter.VH>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) = VH(parent)

    override fun onBindViewHolder(holder: VH, position: Int, item: NoticeBean?) {
        val binding = holder.binding
        // created_at is multiplied by 1000 before formatting, and a missing item or timestamp
        // becomes 0.
        binding.setTitle(format((item?.created_at ?: 0L) * 1000, StringFog.decrypt(byteArrayOf(), byteArrayOf())))
        binding.content = item?.title
        binding.tvContent.setHtmlText(item?.content ?: "")
    }

    class VH(
        parent: ViewGroup,
        val binding: ItemNoticeBinding = ItemNoticeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
