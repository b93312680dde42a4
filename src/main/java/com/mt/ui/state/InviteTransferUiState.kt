/*
 * Two singleton states, INIT and Success, for invite transfer UI.
 */
package com.mt.ui.state

sealed class InviteTransferUiState {
    object INIT : InviteTransferUiState()
    object Success : InviteTransferUiState()
}
