/*
 * Sign-in state: initial, success carrying a SignBean and nullable email, or an error message.
 */
package com.mt.ui.state

import com.mt.domain.bean.SignBean

sealed class SignInUiState {
    object INIT : SignInUiState()
    data class Success(val bean: SignBean, val email: String?) : SignInUiState()
    data class Error(val msg: String) : SignInUiState()
}
