/*
 * Displays invite codes, each with its code and its creation time. The creation time arrives in
 * seconds and is converted to milliseconds before being formatted with the pattern from
 * StringFog.OooO00o.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.StringFog
import com.mt.databinding.ItemInviteCodeBinding
import com.mt.domain.bean.InviteBean
import com.mt.utils.format

class InviteCodesAdapter : BaseQuickAdapter<InviteBean.CodesBean, InviteCodesAdapter.VH>() {

    override fun onBindViewHolder(holder: VH, position: Int, item: InviteBean.CodesBean?) {
        // A null item or code shows empty text instead of failing.
        holder.binding.code = item?.code.orEmpty()
        // created_at is in seconds
        holder.binding.createdAt = ((item?.created_at ?: 0L) * 1000).format(
            StringFog.OooO00o(byteArrayOf(), byteArrayOf())
        )
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    /**
     * The binding is inflated against the parent without attaching to it, because RecyclerView
     * adds each row view itself.
     */
    class VH(
        group: ViewGroup,
        val binding: ItemInviteCodeBinding = ItemInviteCodeBinding.inflate(LayoutInflater.from(group.context), group, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
