/*
 * Two singleton states, INIT and Success, for invite withdrawal UI.
 */
package com.mt.ui.state

sealed class InviteWithdrawUiState {
    object INIT : InviteWithdrawUiState()
    object Success : InviteWithdrawUiState()
}
