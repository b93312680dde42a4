/*
 * Lists a plan's features, one per row, with a supported flag and the feature text rendered
 * through setHtmlText. VH inflates each row, and onBindViewHolder fills it in.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.databinding.ItemPlanDetailBinding
import com.mt.domain.model.PlanDetailModel
import com.mt.utils.setHtmlText

class PlanDetailAdapter : BaseQuickAdapter<PlanDetailModel.Feature, PlanDetailAdapter.VH>() {

    override fun onBindViewHolder(holder: VH, position: Int, item: PlanDetailModel.Feature?) {
        holder.binding.apply {
            // A null item or null support flag counts as unsupported.
            isSupported = item?.support == true
            // A missing feature falls back to an empty string, so setHtmlText never receives null.
            contentView.setHtmlText(item?.feature ?: "")
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }


    class VH(
        parent: ViewGroup,
        val binding: ItemPlanDetailBinding = ItemPlanDetailBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
    ) : RecyclerView.ViewHolder(binding.root)
}
