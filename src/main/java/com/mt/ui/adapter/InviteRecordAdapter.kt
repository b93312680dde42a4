/*
 * Displays commission records, each with an amount and a date. The amount goes through
 * toPriceShow, and the date is the created_at seconds value converted to milliseconds and
 * formatted like the invite codes.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.StringFog
import com.mt.databinding.ItemInviteRecordBinding
import com.mt.domain.bean.CommissionBean
import com.mt.utils.format
import com.mt.utils.toPriceShow

class InviteRecordAdapter : BaseQuickAdapter<CommissionBean, InviteRecordAdapter.VH>() {

    override fun onBindViewHolder(holder: VH, position: Int, item: CommissionBean?) {
        // toPriceShow is called even when the item is null, so the nullable amount is passed to it
        // unchanged.
        holder.binding.amount = item?.get_amount.toPriceShow()
        // created_at is in seconds
        holder.binding.date = ((item?.created_at ?: 0L) * 1000).format(
            StringFog.OooO00o(byteArrayOf(), byteArrayOf())
        )
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * Each holder keeps its own binding, so onBindViewHolder can write row fields without looking
     * up views.
     */
    class VH(
        group: ViewGroup,
        val binding: ItemInviteRecordBinding = ItemInviteRecordBinding.inflate(LayoutInflater.from(group.context), group, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
