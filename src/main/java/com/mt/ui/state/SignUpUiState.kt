/*
 * Three exclusive states: INIT, Error with a message, or Success with data.
 */
package com.mt.ui.state

import com.mt.domain.bean.SignBean

sealed class SignUpUiState {
    object INIT : SignUpUiState()

    data class Error(val msg: String) : SignUpUiState()

    data class Success(val bean: SignBean, val email: String?) : SignUpUiState()
}
