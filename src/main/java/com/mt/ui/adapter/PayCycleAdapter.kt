/*
 * Shows billing cycle options as rows with a currency-prefixed price, a cycle label and a selected
 * state taken from each model's checked flag. VH inflates each row's binding, and onBindViewHolder
 * fills it in.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.StringFog
import com.mt.databinding.ItemPayCycleBinding
import com.mt.domain.model.PayCycleModel
import com.mt.utils.format

class PayCycleAdapter : BaseQuickAdapter<PayCycleModel, PayCycleAdapter.VH>() {

    /**
     * Placed before every price label. Changing it only affects rows bound after the change.
     */
    var currencySymbol: String = StringFog.decrypt(byteArrayOf(), byteArrayOf())

    override fun onBindViewHolder(holder: VH, position: Int, item: PayCycleModel?) {
        holder.binding.apply {
            // The price is divided by 100 and shown with exactly two decimals, so a price of 1999
            // is shown as 19.99.
            label = "$currencySymbol ${
                item?.price?.toDouble()?.div(100)?.format(minimumFractionDigits = 2, maximumFractionDigits = 2)
            }"
            period = item?.cycle
            // The shadow layout and the binding's selected variable both follow checked, and a
            // null item or flag counts as unselected.
            shadowLayout.isSelected = item?.checked == true
            selected = item?.checked == true
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }


    class VH(
        parent: ViewGroup,
        val binding: ItemPayCycleBinding = ItemPayCycleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
    ) : RecyclerView.ViewHolder(binding.root)
}
