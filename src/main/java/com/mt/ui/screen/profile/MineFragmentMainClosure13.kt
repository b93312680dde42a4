/*
 * Collects order-save results for MineFragment as a suspend lambda. The initial state does
 * nothing. An error opens a tips dialog showing the failure message. A success opens
 * OrderDetailsActivity with the returned trade number.
 */
package com.mt.ui.screen.profile

import com.github.kr328.clash.common.util.intent
import com.mt.R
import com.mt.StringFog
import com.mt.ui.components.TipsDialog
import com.mt.ui.screen.shop.OrderDetailsActivity
import com.mt.ui.state.OrderSaveUiState
import com.mt.utils.tradeNo

/**
 * MineFragment 中下单结果状态的收集处理
 */
class MineFragmentMainClosure13(private val fragment: MineFragment) : suspend (OrderSaveUiState) -> Unit {
    override suspend fun invoke(state: OrderSaveUiState) {
        when (state) {
            is OrderSaveUiState.INIT -> {}
            is OrderSaveUiState.Error -> {
                TipsDialog(fragment.requireActivity())
                    .show { dialog ->
                        with(dialog) {
                            // The message is compared with a decoded constant. When it matches, a
                            // different decoded text is shown in its place; otherwise the raw
                            // message is shown.
                            val msg = state.msg
                            content(
                                if (msg == StringFog.OooO00o(byteArrayOf(), byteArrayOf()))
                                    StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                                else msg
                            )
                            negative(fragment.getString(R.string.ok))
                            // Only the negative "ok" button stays, so the dialog just acknowledges
                            // the error.
                            hidePositive()
                        }
                    }
            }
            is OrderSaveUiState.Success -> {
                // The trade number rides on the intent through the tradeNo extension, so the
                // details screen knows which order to load.
                fragment.startActivity(OrderDetailsActivity::class.intent.tradeNo(state.tradeNo))
            }
        }
    }
}
