/*
 * Shows payment methods as rows with the method name and a selected state from its checked flag.
 * VH inflates each row, and onBindViewHolder fills it in.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.databinding.ItemPayMethodBinding
import com.mt.domain.model.PayMethodModel

class PayMethodAdapter : BaseQuickAdapter<PayMethodModel, PayMethodAdapter.VH>() {

    override fun onBindViewHolder(holder: VH, position: Int, item: PayMethodModel?) {
        holder.binding.apply {
            name = item?.name
            shadowLayout.isSelected = item?.checked == true
            selected = item?.checked ?: true
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }


    /**
     * The binding is inflated without being attached to parent, because RecyclerView attaches the
     * row itself.
     */
    class VH(
        parent: ViewGroup,
        val binding: ItemPayMethodBinding = ItemPayMethodBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
    ) : RecyclerView.ViewHolder(binding.root)
}
