/*
 * Email-verification sending state: initial, a Boolean outcome, or an error message.
 */
package com.mt.ui.state

sealed class SendEmailVerifyUiState {
    object INIT : SendEmailVerifyUiState()
    data class Success(val success: Boolean) : SendEmailVerifyUiState()
    data class Error(val msg: String) : SendEmailVerifyUiState()
}
