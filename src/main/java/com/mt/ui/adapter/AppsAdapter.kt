/*
 * Displays app rows from AppInfo items, each showing a label, package name, icon and a selected
 * flag. A row counts as selected when its package name is in the selected set; a null item shows
 * empty text and is not selected.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.databinding.ItemAppsBinding
import com.mt.domain.model.AppInfo

class AppsAdapter : BaseQuickAdapter<AppInfo, AppsAdapter.VH>() {
    /**
     * Reassigning this set does not redraw anything: only rows bound after the change reflect it,
     * so callers must notify the adapter themselves.
     */
    var selected: Set<String> = mutableSetOf()

    override fun onBindViewHolder(holder: VH, position: Int, item: AppInfo?) {
        holder.binding.label = item?.label.orEmpty()
        holder.binding.packageName = item?.packageName.orEmpty()
        holder.binding.selected = selected.contains(item?.packageName)
        holder.binding.icon.setImageDrawable(item?.icon)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        // viewType is ignored because every row uses the same layout.
        return VH(parent)
    }

    class VH(
        group: ViewGroup,
        val binding: ItemAppsBinding = ItemAppsBinding.inflate(LayoutInflater.from(group.context), group, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
