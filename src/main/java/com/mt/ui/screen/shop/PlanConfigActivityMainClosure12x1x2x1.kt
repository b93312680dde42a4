package com.mt.ui.screen.shop

import com.mt.domain.bean.MtConfigBean
import com.mt.ui.components.TipsDialog

// Fills the buy-tip dialog; confirming it goes on to the order tips.
internal class PlanConfigActivityMainClosure12x1x2x1(
    private val bean: MtConfigBean.BuyTipBean,
    private val activity: PlanConfigActivity,
) : (TipsDialog) -> Unit {
    override fun invoke(dialog: TipsDialog) {
        dialog.apply {
            title(bean.title)
            content(bean.content)
            positive { activity.placeOrderTips() }
        }
    }
}
