/*
 * Holds four separate sub-states together as a single IUiState data value.
 */
package com.mt.ui.state

import com.mt.base.IUiState

data class SignState(
    val sendEmailVerifyUiState: SendEmailVerifyUiState,
    val signInUiState: SignInUiState,
    val signUpUiState: SignUpUiState,
    val resetPwdUiState: ResetPwdUiState,
): IUiState
