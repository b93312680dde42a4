/*
 * Fills a TipsDialog with a note and the close-order tips, and makes its positive button send a
 * cancel intent for this order.
 */
package com.mt.ui.screen.shop

import com.mt.R
import com.mt.domain.request.OrderCancelRequest
import com.mt.ui.components.TipsDialog
import com.mt.ui.intent.OrderIntent

internal class OrderDetailsActivityMainClosure12x1x1(private val activity: OrderDetailsActivity) :
    (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        dialog.title(activity.getString(R.string.friendly_note))
        dialog.content(activity.getString(R.string.close_order_tips))
            .positive {
                // The request is built only when the button is pressed, so it carries the
                // activity's mTradeNo as it is at that moment.
                activity.mViewModel.sendUiIntent(OrderIntent.Cancel(OrderCancelRequest().apply {
                    trade_no = activity.mTradeNo
                }))
            }
    }
}
