/*
 * Handles each order-details UI state from the view model. An Error opens a TipsDialog that offers
 * back or retry, and Loading shows or hides the activity's loading dialog. Success passes the
 * config and order beans to loadOrderUi, and INIT changes nothing.
 */
package com.mt.ui.screen.shop

import com.mt.R
import com.mt.ui.components.TipsDialog
import com.mt.ui.intent.OrderIntent
import com.mt.ui.state.DetailsUiState

internal class OrderDetailsActivityMainClosure5(private val activity: OrderDetailsActivity) :
    suspend (DetailsUiState) -> Unit {

    override suspend fun invoke(state: DetailsUiState) {
        when (state) {
            is DetailsUiState.INIT -> {
                //do nothing
            }

            is DetailsUiState.Error -> {
                // A new TipsDialog is constructed for every Error state received.
                TipsDialog(activity).show { dialog ->
                    buildErrorDialog(activity, state, dialog)
                }
            }

            is DetailsUiState.Loading -> {
                if (state.show) {
                    activity.loadingDialog.show()
                } else {
                    activity.loadingDialog.dismiss()
                }
            }

            is DetailsUiState.Success -> {
                activity.loadOrderUi(
                    state.configBean,
                    state.bean
                )
            }
        }
    }

    companion object {
        private fun buildErrorDialog(
            activity: OrderDetailsActivity,
            state: DetailsUiState,
            dialog: TipsDialog
        ) {
            dialog.title(activity.getString(R.string.failed_query_order))
            // The cast holds only because the sole caller is the Error branch; passing any other
            // state would throw ClassCastException.
            dialog.content((state as DetailsUiState.Error).msg)
            dialog.negative(
                activity.getString(R.string.back)
            ) { closeActivity(dialog, activity) }
            dialog.positive(
                activity.getString(R.string.retry)
            ) { reloadOrderDetails(dialog, activity) }
        }

        /**
         * Retry asks the view model to reload by sending a new Details intent built with its
         * default arguments.
         */
        private fun reloadOrderDetails(dialog: TipsDialog, activity: OrderDetailsActivity) {
            activity.mViewModel.sendUiIntent(OrderIntent.Details())
        }

        /**
         * Back closes the whole activity, not only the dialog.
         */
        private fun closeActivity(dialog: TipsDialog, activity: OrderDetailsActivity) {
            activity.finish()
        }

    }
}
