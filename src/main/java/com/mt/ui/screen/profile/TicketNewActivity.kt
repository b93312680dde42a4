/*
 * Lets the user write a ticket with a subject and a message, validate both and send them to
 * TicketViewModel as a TicketIntent.New request. The toolbar action starts submitTicket. Two
 * collectors started in main react to the view model: the load-intent flow shows the loading
 * dialog, shows error toasts and redirects to login, while the UI state flow closes the screen
 * after a successful submission.
 */
package com.mt.ui.screen.profile

import android.view.LayoutInflater
import com.mt.R
import com.mt.base.BaseActivity
import com.mt.base.LoadUiIntent
import com.mt.databinding.ActivityTicketNewBinding
import com.mt.domain.request.TicketNewRequest
import com.mt.ui.intent.TicketIntent
import com.mt.ui.state.TicketNewUiState
import com.mt.ui.state.TicketState
import com.mt.ui.vm.TicketViewModel
import com.mt.utils.ActivityManager
import com.mt.utils.applyStatus
import com.mt.utils.applyToolbar
import com.mt.utils.check
import com.mt.utils.collectLoadIntentFlow
import com.mt.utils.collectUiStateFlow
import com.mt.utils.onFocusItem
import com.mt.utils.toastError
import com.mt.utils.toastSuccess
import org.koin.androidx.viewmodel.ext.android.viewModel

class TicketNewActivity : BaseActivity<ActivityTicketNewBinding, Any>({
    inflateBinding(it)
}) {

    // Koin-provided view model shared by both collectors and by submitTicket, so submitted intents
    // report back through the same flows.
    private val mViewModel: TicketViewModel by viewModel()

    override suspend fun main() {
        applyStatus()
        // The toolbar action submits the ticket
        applyToolbar {
            submitTicket()
        }

        binding.contentLayout.onFocusItem(bottomView = binding.contentLabel)
        binding.titleLayout.onFocusItem(bottomView = binding.titleLabel)

        mViewModel.collectLoadIntentFlow(this) { intent ->
            when (intent) {
                is LoadUiIntent.Error -> {
                    // Errors are toasted only when flagged to show and only when a message is
                    // present.
                    if (intent.show) {
                        intent.msg?.toastError()
                    }
                }

                is LoadUiIntent.Loading -> {
                    if (intent.show) {
                        loadingDialog.show(intent.text)
                    } else {
                        loadingDialog.dismiss()
                    }
                }

                is LoadUiIntent.ToLogin -> {
                    ActivityManager.toLogin(this@TicketNewActivity)
                }
            }
        }
        // Only the ticketNewUiState part of TicketState is observed here; INIT needs no reaction.
        mViewModel.collectUiStateFlow(this, { state: TicketState -> state.ticketNewUiState }) { state ->
            when (state) {
                is TicketNewUiState.INIT -> {}

                is TicketNewUiState.Success -> {
                    getString(R.string.submission_successful).toastSuccess()
                    // Closing the activity after the success toast stops the same ticket from
                    // being sent again from this screen.
                    finish()
                }
            }
        }
    }

    private fun submitTicket() {
        // The subject is checked before the message, so with both empty only the first check runs
        // before submission stops.
        if (!binding.titleInput.check(getString(R.string.input_ticket_subject_tips))) return
        if (!binding.contentInput.check(getString(R.string.input_ticket_message_tips))) return
        mViewModel.sendUiIntent(
            TicketIntent.New(
                TicketNewRequest().apply {
                    subject = binding.titleInput.editableText.toString()
                    message = binding.contentInput.editableText.toString()
                }
            )
        )
    }

    companion object {
        private fun inflateBinding(layoutInflater: LayoutInflater) =
            ActivityTicketNewBinding.inflate(layoutInflater)
    }
}
