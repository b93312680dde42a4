/*
 * Displays chain proxy rows from ChainProxyBean items, each with a combined name, an address and a
 * selected flag. A row is selected when its id equals selectedId, so at most the rows sharing that
 * one id are highlighted.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.databinding.ItemChainProxyBinding
import com.mt.domain.bean.ChainProxyBean

class ChainProxyAdapter : BaseQuickAdapter<ChainProxyBean, ChainProxyAdapter.VH>() {
    /**
     * This is a plain property, so changing it does not refresh rows until the adapter is
     * notified.
     */
    var selectedId = ""

    override fun onBindViewHolder(holder: VH, position: Int, item: ChainProxyBean?) {
        // The type label is appended with no separator, so name "A" and label "B" display as "AB".
        holder.binding.name = (item?.let { "${it.name}${it.typeLabel}" }).orEmpty()
        holder.binding.address = item?.address.orEmpty()
        holder.binding.selected = item?.id == selectedId
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(
        group: ViewGroup,
        val binding: ItemChainProxyBinding = ItemChainProxyBinding.inflate(LayoutInflater.from(group.context), group, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
