/*
 * Fills a TipsDialog asking the user to confirm a traffic reset. Confirming sends an OrderSave
 * intent to the activity's shop view model.
 */
package com.mt.ui.screen.profile

import com.mt.R
import com.mt.StringFog
import com.mt.domain.request.OrderSaveRequest
import com.mt.ui.components.TipsDialog
import com.mt.ui.intent.ShopIntent

internal class ProfileActivityMainClosure14x1x1(private val activity: ProfileActivity) :
    Function1<TipsDialog, Unit> {
    override fun invoke(dialog: TipsDialog) {
        dialog.apply {
            title(
                activity.getString(R.string.reset_traffic_tips_title)
            )
            content(
                activity.getString(R.string.reset_traffic_tips_content)
            )
            positive(
                activity.getString(R.string.confirm)
            ) {
                // The request is built only when the positive button is pressed, so it reads
                // mSubBean as it is at click time.
                activity.mShopViewModel.sendUiIntent(
                    ShopIntent.OrderSave(
                        OrderSaveRequest().apply {
                            period = StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                            // If mSubBean is null, plan_id is left null and the request is still
                            // sent.
                            plan_id = activity.mSubBean?.plan_id
                        }
                    )
                )
            }
        }
    }
}
