/*
 * Binds ProxyModel rows into ItemNodeBinding views, showing each node's name, icon, checked state
 * and delay. Display settings come from ConfigHelper.mtConfig's nodeDelayShow, read lazily once
 * and reused for every bind. The delay may be scaled by a discount and is then ranked against two
 * thresholds. It appears either as a signal icon or as coloured radio-button text, depending on
 * the configured type.
 */
package com.mt.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.chad.library.adapter4.BaseQuickAdapter
import com.mt.R
import com.mt.data.local.ConfigHelper
import com.mt.databinding.ItemNodeBinding
import com.mt.domain.bean.MtConfigBean
import com.mt.domain.model.ProxyModel
import com.mt.round2.ControlPlane
import com.mt.utils.icon
import com.mt.utils.svgLoader

class NodeAdapter : BaseQuickAdapter<ProxyModel, NodeAdapter.VH>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) = VH(parent)

    /**
     * A null item binds as unchecked with an empty name and a delay of -1, which is outside the
     * shown range.
     */
    override fun onBindViewHolder(holder: VH, position: Int, item: ProxyModel?) {
        val binding = holder.binding
        ControlPlane.decorateNode(binding, item)
        binding.checked = item?.checked ?: false
        // Type 1 selects the icon layout below; any other type, or no config, selects the
        // coloured-text layout.
        binding.expanded = nodeDelayShow?.type == 1

        val text = item?.name ?: ""
        binding.text = text
        binding.ivNode.load(icon(binding.text ?: ""), context.svgLoader()) {
            crossfade(true)
            error(R.drawable.ic_un)
            placeholder(R.drawable.ic_un)
        }
        // Example: delay 400 with discount 50 gives real 200, while a discount of 0, 100 or null
        // leaves real equal to delay.
        val delay = item?.delay ?: -1
        // The shown delay is scaled by the configured discount percentage when it lies in 1..99
        val real = nodeDelayShow?.discount?.takeIf {
            it in 1..99
        }?.let {
            (delay * it / 100.0).toInt()
        } ?: delay
        if (binding.expanded) {
            val iv = binding.ivArrow
            // Testing is checked before timeout, and timeout before the delay. The range check
            // uses the raw delay but the thresholds compare the scaled one, so real 1500 with the
            // defaults 1000 and 2000 picks ic_signal_good.
            val icon = when {
                item?.testing == true -> 0
                item?.timeout == true -> R.drawable.ic_signal_poor
                delay in 0..32767 -> {
                    if (real < signalBest) {
                        R.drawable.ic_signal_best
                    } else if (real < signalGood) {
                        R.drawable.ic_signal_good
                    } else {
                        R.drawable.ic_signal_poor
                    }
                }

                else -> 0
            }
            iv.setImageResource(icon)
        } else {
            val rb = binding.radioButton
            if (item?.testing == true) {
                rb.text = rb.context.getString(R.string.node_testing)
                rb.setTextColor(ContextCompat.getColor(rb.context, R.color.unimportant_dark))
            } else if (item?.timeout == true) {
                rb.text = rb.context.getString(R.string.node_timeout)
                rb.setTextColor(ContextCompat.getColor(rb.context, R.color.signal_poor))
            } else {
                // Out-of-range delays show no number but still get a threshold colour.
                rb.text = if (delay in 0..32767) real.toString() else ""
                rb.setTextColor(
                    ContextCompat.getColor(
                        rb.context,
                        if (real < signalBest) R.color.signal_best else if (real < signalGood) R.color.signal_good else R.color.signal_poor,
                    )
                )
            }
        }
    }

    class VH(
        parent: ViewGroup,
        val binding: ItemNodeBinding = ItemNodeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Each value is resolved on first use and then cached for this adapter's lifetime; the
     * thresholds fall back to 1000 and 2000 when unset.
     */
    private val nodeDelayShow: MtConfigBean.NodeDelayShowType? by lazy { ConfigHelper.mtConfig?.nodeDelayShow }
    private val signalBest by lazy { ConfigHelper.mtConfig?.nodeDelayShow?.colorBest ?: 1000 }
    private val signalGood by lazy { ConfigHelper.mtConfig?.nodeDelayShow?.colorGood ?: 2000 }
}
