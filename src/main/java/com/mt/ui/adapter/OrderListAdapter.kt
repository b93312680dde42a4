/*
 * Binds OrderBean entries into ItemOrderBinding rows for a RecyclerView. Each row shows the plan
 * name as status, the total amount through toPriceShow as title, and a formatted creation time. A
 * subtitle and a dot colour are chosen from the order's numeric status.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.R
import com.mt.StringFog
import com.mt.databinding.ItemOrderBinding
import com.mt.domain.bean.OrderBean
import com.mt.utils.format
import com.mt.utils.getColor
import com.mt.utils.toPriceShow

class OrderListAdapter : BaseQuickAdapter<OrderBean, OrderListAdapter.VH>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) = VH(parent)

    override fun onBindViewHolder(holder: VH, position: Int, item: OrderBean?) {
        val binding = holder.binding
        binding.setStatus(item?.plan?.name ?: "")
        val dotState = binding.dotState
        // The receiver is nullable here, so toPriceShow gets null when the item is missing.
        binding.setTitle(item?.total_amount.toPriceShow())
        // created_at is multiplied by 1000 before formatting; a null item or timestamp becomes 0.
        binding.setTime(format((item?.created_at ?: 0L) * 1000, StringFog.decrypt(byteArrayOf(), byteArrayOf())))
        // Statuses 0 to 4 map to pending payment (red), pending activation (warning_yellow),
        // canceled (text_unimportant_dark), completed (green) and converted (active_blue). Any
        // other value, or a null item, sets neither the subtitle nor the dot colour.
        when (item?.status) {
            0 -> {
                binding.setSubtitle(context.getString(R.string.order_pending_payment))
                dotState.setBackgroundColor(getColor(R.color.red))
            }

            1 -> {
                binding.setSubtitle(context.getString(R.string.order_pending_active))
                dotState.setBackgroundColor(getColor(R.color.warning_yellow))
            }

            2 -> {
                binding.setSubtitle(context.getString(R.string.order_canceled))
                dotState.setBackgroundColor(getColor(R.color.text_unimportant_dark))
            }

            3 -> {
                binding.setSubtitle(context.getString(R.string.order_completed))
                dotState.setBackgroundColor(getColor(R.color.green))
            }

            4 -> {
                binding.setSubtitle(context.getString(R.string.order_converted))
                dotState.setBackgroundColor(getColor(R.color.active_blue))
            }
        }
    }

    /**
     * The binding is inflated from the parent's context without attaching it, and its root becomes
     * the holder's item view.
     */
    class VH(
        parent: ViewGroup,
        val binding: ItemOrderBinding = ItemOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
