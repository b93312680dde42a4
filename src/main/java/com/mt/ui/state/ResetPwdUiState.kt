/*
 * Password-reset state: initial, a Boolean result, or an error message.
 */
package com.mt.ui.state

sealed class ResetPwdUiState {
    object INIT : ResetPwdUiState()
    data class Success(val success: Boolean) : ResetPwdUiState()
    data class Error(val msg: String) : ResetPwdUiState()
}
