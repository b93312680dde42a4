/*
 * Two singleton states, INIT and Success, for new-invite UI feedback.
 */
package com.mt.ui.state

sealed class InviteNewUiState {
    object INIT : InviteNewUiState()
    object Success : InviteNewUiState()
}
