/*
 * Handles each order-save state for the plan configuration screen. A successful save opens the
 * order details screen for the returned trade number and then closes this screen. An error shows a
 * tips dialog that offers only a back action. The INIT state does nothing.
 */
package com.mt.ui.screen.shop

import com.github.kr328.clash.common.util.intent
import com.mt.R
import com.mt.StringFog
import com.mt.ui.components.TipsDialog
import com.mt.ui.state.OrderSaveUiState
import com.mt.utils.tradeNo

class PlanConfigActivityMainClosure11(val activity: PlanConfigActivity) : suspend (OrderSaveUiState) -> Unit {


    override suspend fun invoke(orderSaveState: OrderSaveUiState) {
        when (orderSaveState) {
            is OrderSaveUiState.INIT -> {}
            is OrderSaveUiState.Success -> {
                OrderDetailsActivity::class.intent.tradeNo(
                    orderSaveState.tradeNo
                ).also {
                    activity.startActivity(it)
                }
                // Finishing after the details screen starts takes this screen off the back stack,
                // so going back from the details skips it.
                activity.finish()
            }

            is OrderSaveUiState.Error -> {
                // A message equal to one decoded value is swapped for another decoded text, and
                // any other message is shown as received.
                TipsDialog(activity).show { dialog ->
                    dialog.content(
                        if (orderSaveState.msg == StringFog.OooO00o(
                                byteArrayOf(),
                                byteArrayOf()
                            )
                        ) StringFog.OooO00o(
                            byteArrayOf(),
                            byteArrayOf()
                        ) else orderSaveState.msg
                    )
                    dialog.negative(activity.getString(R.string.back)) { activity.backPressed() }
                    dialog.hidePositive()
                }
            }

        }
    }
}
