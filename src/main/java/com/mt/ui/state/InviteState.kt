/*
 * Bundles six independent invite sub-states into one immutable IUiState value, and the data-class
 * copy can replace any single part.
 */
package com.mt.ui.state

import com.mt.base.IUiState

data class InviteState(
    val inviteUserConfigUiState: InviteUserConfigUiState,
    val inviteFetchUiState: InviteFetchUiState,
    val inviteNewUiState: InviteNewUiState,
    val inviteRecordUiState: InviteRecordUiState,
    val inviteTransferUiState: InviteTransferUiState,
    val inviteWithdrawUiState: InviteWithdrawUiState
) : IUiState
