/*
 * Shows support tickets as rows with the ticket id, creation time and subject, plus a note chosen
 * from the ticket's status and reply status. VH inflates each row, and onBindViewHolder fills it
 * in.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.R
import com.mt.StringFog
import com.mt.databinding.ItemTicketBinding
import com.mt.domain.bean.TicketBean
import com.mt.utils.format

class TicketAdapter : BaseQuickAdapter<TicketBean, TicketAdapter.VH>() {

    override fun onBindViewHolder(holder: VH, position: Int, item: TicketBean?) {
        holder.binding.apply {
            // A null item or id is shown as "#0".
            number = "#${item?.id ?: 0}"
            // created_at is multiplied by 1000 before formatting, so it is treated as seconds and
            // turned into milliseconds. A missing value becomes 0.
            time = ((item?.created_at ?: 0L) * 1000).format(StringFog.decrypt(byteArrayOf(), byteArrayOf()))
            status = item?.subject ?: ""
            // Status 1 gives the closed text. Status 0 picks a text based on reply_status being 0
            // or 1. Any other status or reply status leaves the note empty.
            note = when (item?.status) {
                0 -> {
                    when (item?.reply_status) {
                        0 -> context.getString(R.string.replied)
                        1 -> context.getString(R.string.pending_reply)
                        else -> ""
                    }
                }
                1 -> {
                    context.getString(R.string.closed)
                }
                else -> {
                    ""
                }
            }
            // Only status 1 hides the marked view. A null item still counts as visible.
            visible = item?.status != 1
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }


    class VH(
        parent: ViewGroup,
        val binding: ItemTicketBinding = ItemTicketBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
    ) : RecyclerView.ViewHolder(binding.root)
}
