/*
 * Shows plans as rows with the plan name, one price with its period label, and a traffic badge.
 * The price comes from the first billing period that is not null, checked in a fixed order from
 * monthly through one-time. VH inflates each row.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.StringFog
import com.mt.data.ENV
import com.mt.databinding.ItemPlanChooseBinding
import com.mt.domain.bean.PlanBean
import com.mt.utils.matchTrafficUnlimited
import com.mt.utils.toPriceShow

class PlanChooseAdapter : BaseQuickAdapter<PlanBean, PlanChooseAdapter.VH>() {

    var currencySymbol: String = StringFog.decrypt(byteArrayOf(), byteArrayOf())

    override fun onBindViewHolder(holder: VH, position: Int, item: PlanBean?) {
        // the first billing period that has a price
        val pair = listOf(
            ENV.DICT.MONTH_PRICE_TEXT to item?.month_price,
            ENV.DICT.QUARTER_PRICE_TEXT to item?.quarter_price,
            ENV.DICT.HALF_YEAR_PRICE_TEXT to item?.half_year_price,
            ENV.DICT.YEAR_PRICE_TEXT to item?.year_price,
            ENV.DICT.TWO_YEAR_PRICE_TEXT to item?.two_year_price,
            ENV.DICT.THREE_YEAR_PRICE_TEXT to item?.three_year_price,
            ENV.DICT.ONETIME_PRICE_TEXT to item?.onetime_price,
        ).firstOrNull { it.second != null }
        // If every price is null, the period label and price are both empty, so the row shows only
        // the currency symbol and "/".
        val priceText = pair?.first ?: ""
        // toPriceShow gets the price of the chosen period. For example, if month_price is null and
        // quarter_price is 3000, the row uses QUARTER_PRICE_TEXT and the result of formatting
        // 3000.
        val price = if (pair != null) pair.second.toPriceShow() else ""
        holder.binding.apply {
            title = item?.name
            subtitle = "$currencySymbol $price"
            this.price = "/${priceText}"
            // The badge comes from transfer_enable through matchTrafficUnlimited. It is null when
            // the item or transfer_enable is null.
            badge = item?.transfer_enable?.matchTrafficUnlimited()
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }


    class VH(
        parent: ViewGroup,
        val binding: ItemPlanChooseBinding = ItemPlanChooseBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
    ) : RecyclerView.ViewHolder(binding.root)
}
