/*
 * Maps invite-related intents to repository calls and tracks their results in one combined
 * InviteState, whose six sub-states each start at INIT. handleIntent picks a request by intent
 * type and passes it to requestWithFlow with success, error or done callbacks; New, Transfer and
 * Withdraw also pass showLoading and showError as true. Details and Transfer update state inline,
 * while the other branches hand their results to separate handler objects bound to this view
 * model.
 */
package com.mt.ui.vm

import com.mt.R
import com.mt.base.BaseViewModel
import com.mt.base.IUiIntent
import com.mt.base.LoadUiIntent
import com.mt.domain.repository.ApiRepository
import com.mt.ui.intent.InviteIntent
import com.mt.ui.state.InviteFetchUiState
import com.mt.ui.state.InviteNewUiState
import com.mt.ui.state.InviteRecordUiState
import com.mt.ui.state.InviteState
import com.mt.ui.state.InviteTransferUiState
import com.mt.ui.state.InviteUserConfigUiState
import com.mt.ui.state.InviteWithdrawUiState
import com.mt.utils.getString

class InviteViewModel(private val api: ApiRepository): BaseViewModel<InviteState, InviteIntent>() {
    /**
     * Arguments are positional, so their order must match the InviteState constructor.
     */
    override suspend fun initUiState() = InviteState(InviteUserConfigUiState.INIT,InviteFetchUiState.INIT,InviteNewUiState.INIT,InviteRecordUiState.INIT,
        InviteTransferUiState.INIT,InviteWithdrawUiState.INIT)

    override suspend fun handleIntent(intent: IUiIntent) {
        // This is a statement with no else branch, so any intent not listed here does nothing.
        when (intent) {
            is InviteIntent.UserConfig -> {
                requestWithFlow(request = { api.userConfig() }, onSuccess = InviteViewModelHandleIntentClosure3(this))
            }

            is InviteIntent.Fetch -> {
                requestWithFlow(request = { api.inviteFetch() },onSuccess = InviteViewModelHandleIntentClosure5(this),
                    onError = InviteViewModelHandleIntentClosure6(this),
                    onDone = InviteViewModelHandleIntentClosure7(this))
            }

            is InviteIntent.New -> {
                requestWithFlow(showLoading = true,showError = true, request = { api.inviteNew() }, onSuccess = InviteViewModelHandleIntentClosure9(this))
            }

            is InviteIntent.Details -> {
                // Success and failure both write to inviteRecordUiState, so the record state
                // always shows the latest outcome.
                requestWithFlow(request = { api.inviteDetails() }, onSuccess = {
                    sendUiState { copy(inviteRecordUiState = InviteRecordUiState.Success(it)) }
                },
                    onError = { sendUiState { copy(inviteRecordUiState = InviteRecordUiState.Error(it)) } })
            }
            is InviteIntent.Transfer -> {
                // The request can succeed but return false; that case raises an error load intent
                // with a localized message and leaves inviteTransferUiState unchanged.
                requestWithFlow(showLoading = true,showError = true, request = { api.transfer(intent.request) }, onSuccess = {
                    if (it) sendUiState { copy(inviteTransferUiState = InviteTransferUiState.Success) }
                    else sendLoadUiIntent(LoadUiIntent.Error(true, getString(R.string.transfer_failed)))
                })
            }
            is InviteIntent.Withdraw -> {
                requestWithFlow(showLoading = true,showError = true, request = { api.withdraw(intent.request) }, onSuccess = InviteViewModelHandleIntentClosure16(this))
            }
        }
    }
}
