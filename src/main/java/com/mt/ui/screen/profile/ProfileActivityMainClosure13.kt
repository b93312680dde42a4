/*
 * Handles each order-save UI state for the profile screen. An error opens a TipsDialog showing the
 * message with only a dismiss button, INIT does nothing, and a success opens OrderDetailsActivity
 * for the returned trade number. The class is a suspend function object holding the activity, so
 * it can be passed wherever a suspend (OrderSaveUiState) -> Unit handler is expected.
 */
package com.mt.ui.screen.profile

import com.github.kr328.clash.common.util.intent
import com.mt.R
import com.mt.StringFog
import com.mt.ui.components.TipsDialog
import com.mt.ui.screen.shop.OrderDetailsActivity
import com.mt.ui.state.OrderSaveUiState
import com.mt.utils.tradeNo

internal class ProfileActivityMainClosure13(private val activity: ProfileActivity) :
    suspend (OrderSaveUiState) -> Unit {
    override suspend fun invoke(uiState: OrderSaveUiState) {
        when (uiState) {
            is OrderSaveUiState.Error -> {
                // Shows the error message with only a dismiss button
                val showErrorTips: (TipsDialog) -> Unit = { tipsDialog ->
                    val msg = uiState.msg
                    tipsDialog.content(
                        if (msg == StringFog.OooO00o(byteArrayOf(), byteArrayOf()))
                            StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                        else msg
                    )
                    tipsDialog.negative(activity.getString(R.string.ok))
                    tipsDialog.hidePositive()
                }
                // The dialog uses the activity as its context and is handed showErrorTips, so its
                // content and buttons come from the error state above.
                TipsDialog(activity).apply {
                    show(showErrorTips)
                }
            }

            is OrderSaveUiState.INIT -> {}
            is OrderSaveUiState.Success -> {
                // The tradeNo extension attaches the success state's trade number to the intent,
                // so the details screen knows which order to load.
                activity.startActivity(
                    OrderDetailsActivity::class.intent.tradeNo(uiState.tradeNo)
                )
            }
        }
    }
}
