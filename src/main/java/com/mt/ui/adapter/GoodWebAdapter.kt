/*
 * Displays a grid or list of navigation links taken from the home navigation config. Each row
 * binds its text straight from the item and has Coil load the icon into the row's image view.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.databinding.ItemGoodWebBinding
import com.mt.domain.bean.MtConfigBean

class GoodWebAdapter : BaseQuickAdapter<MtConfigBean.HomeNavBean.ListBean, GoodWebAdapter.VH>() {
    override fun onBindViewHolder(holder: VH, position: Int, item: MtConfigBean.HomeNavBean.ListBean?) {
        holder.binding.text = item?.text
        // The icon is loaded asynchronously, so the image can appear after the row is already on
        // screen.
        holder.binding.image.load(item?.icon)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    class VH(
        group: ViewGroup,
        val binding: ItemGoodWebBinding = ItemGoodWebBinding.inflate(LayoutInflater.from(group.context), group, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
