/*
 * Sealed IUiIntent set of four cases that each wrap one SignRequest; data-class equality compares
 * that request.
 */
package com.mt.ui.intent

import com.mt.base.IUiIntent
import com.mt.domain.request.SignRequest

sealed class SignIntent: IUiIntent {

    data class SignIn(val request: SignRequest): SignIntent()

    data class SignUp(val request: SignRequest): SignIntent()

    data class ResetPwd(val request: SignRequest): SignIntent()

    data class SendEmailVerify(val request: SignRequest): SignIntent()
}
