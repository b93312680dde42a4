/*
 * Fills the reset-traffic dialog with its title and content. On confirm, it sends an OrderSave
 * intent to the shop view model. The request carries a decoded period constant and the plan id of
 * the fragment's current subscription.
 */
package com.mt.ui.screen.profile

import com.mt.R
import com.mt.StringFog
import com.mt.domain.request.OrderSaveRequest
import com.mt.ui.components.TipsDialog
import com.mt.ui.intent.ShopIntent

/**
 * MineFragment 重置流量提示框的内容设置，确认后提交重置订单
 */
class MineFragmentMainClosure14x1x1(private val fragment: MineFragment) : Function1<TipsDialog, Unit> {
    override fun invoke(dialog: TipsDialog) {
        with(dialog) {
            apply {
                title(fragment.getString(R.string.reset_traffic_tips_title))
                content(fragment.getString(R.string.reset_traffic_tips_content))
                positive(fragment.getString(R.string.confirm)) {
                    fragment.mShopViewModel.sendUiIntent(
                        ShopIntent.OrderSave(OrderSaveRequest().apply {
                            fragment.apply {
                                period = StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                                // The plan id is null when mSubBean is absent, and the request is
                                // then sent without one.
                                plan_id = mSubBean?.plan_id
                            }
                        })
                    )
                }
            }
        }
    }
}
