/*
 * Lets the user move an entered amount out of a balance that arrives with the launching intent.
 * The toolbar action validates the text field, converts it to cents and sends an
 * InviteIntent.Transfer to the shared InviteViewModel. Two collectors then react: one handles
 * loading, error and login-redirect signals, the other waits for the transfer state. On Success it
 * toasts, returns RESULT_OK and closes.
 */
package com.mt.ui.screen.profile

import android.app.Activity
import com.mt.R
import com.mt.base.BaseActivity
import com.mt.base.LoadUiIntent
import com.mt.databinding.ActivityTransferBinding
import com.mt.domain.request.TransferRequest
import com.mt.ui.intent.InviteIntent
import com.mt.ui.state.InviteTransferUiState
import com.mt.ui.vm.InviteViewModel
import com.mt.utils.ActivityManager
import com.mt.utils.applyStatus
import com.mt.utils.applyToolbar
import com.mt.utils.collectLoadIntentFlow
import com.mt.utils.collectUiStateFlow
import com.mt.utils.getBalance
import com.mt.utils.toPriceShow
import com.mt.utils.toastError
import com.mt.utils.toastSuccess
import org.koin.androidx.viewmodel.ext.android.viewModel

class TransferActivity : BaseActivity<ActivityTransferBinding, Any>({ ActivityTransferBinding.inflate(it) }) {

    // Balance is compared with the amount times 100, so it is in cents; a missing value becomes 0,
    // which rejects every positive amount.
    private val mBalance by lazy {
        intent.getBalance() ?: 0
    }

    private val mViewModel: InviteViewModel by viewModel()

    override suspend fun main() {
        applyStatus()
        // The toolbar action submits the transfer; amounts are entered in units and sent in cents
        applyToolbar(titleBarClick = {
            if (!binding.etAmount.requireNotEmpty(getString(R.string.input_transfer_tips))) return@applyToolbar
            val amount = binding.etAmount.editableText.toString().toDoubleOrNull()
            if (amount == null) {
                getString(R.string.transfer_input_amount_error_tips).toastError()
                return@applyToolbar
            }
            if ((amount * 100) < 1) {
                getString(R.string.transfer_input_amount_error_tips).toastError()
                return@applyToolbar
            }
            if ((amount * 100) > mBalance) {
                getString(R.string.insufficient_commission_balance).toastError()
                return@applyToolbar
            }
            mViewModel.sendUiIntent(
                InviteIntent.Transfer(
                    TransferRequest().apply {
                        // Rounding instead of truncating keeps 0.29 at 29 cents, since 0.29 * 100
                        // is 28.999999999999996 and toInt alone would give 28.
                        transfer_amount = Math.round(amount * 100).toInt()
                    }
                )
            )
        })
        binding.amount = mBalance.toPriceShow()
        mViewModel.collectLoadIntentFlow(this) { loadUiIntent ->
            when (loadUiIntent) {
                is LoadUiIntent.Error -> {
                    // Errors are toasted only when flagged for display and carrying a message.
                    if (loadUiIntent.show) {
                        loadUiIntent.msg?.toastError()
                    }
                }

                is LoadUiIntent.Loading -> {
                    if (loadUiIntent.show) {
                        loadingDialog.show(loadUiIntent.text)
                    } else {
                        loadingDialog.dismiss()
                    }
                }

                is LoadUiIntent.ToLogin -> ActivityManager.toLogin(this)
            }
        }
        mViewModel.collectUiStateFlow(this, { it.inviteTransferUiState }) { state ->
            when (state) {
                InviteTransferUiState.INIT -> {}

                InviteTransferUiState.Success -> {
                    getString(R.string.transfer_success).toastSuccess()
                    // The launching screen learns of the completed transfer through this result.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

}
