/*
 * Handles each sign-up UI state. The initial state does nothing, and an error shows its message as
 * a toast. A success opens a tips dialog with two choices: go back, or sign in now. Signing in
 * writes the email and the returned token, auth data and admin flag into the activity's intent.
 * That intent is returned as an OK result and the activity finishes.
 */
package com.mt.ui.screen.sign

import android.app.Activity
import com.mt.R
import com.mt.ui.components.TipsDialog
import com.mt.ui.state.SignUpUiState
import com.mt.utils.admin
import com.mt.utils.auth
import com.mt.utils.email
import com.mt.utils.token
import com.mt.utils.toastError

class SignUpActivityMainClosure11(private val activity: SignUpActivity) : suspend (SignUpUiState) -> Unit {
    override suspend fun invoke(state: SignUpUiState) {
        when (state) {
            is SignUpUiState.INIT -> {}
            is SignUpUiState.Success -> {
                TipsDialog(activity).show {
                    title(activity.getString(R.string.friendly_note))
                    content(activity.getString(R.string.sign_up_success_tips))
                    negative(activity.getString(R.string.back)) {
                        activity.backPressed()
                    }
                    // A missing token or auth data is sent as an empty string, and a missing admin
                    // flag as 0.
                    positive(activity.getString(R.string.sign_in_now)) {
                        // Hand the new account's credentials back to the caller
                        activity.setResult(
                            Activity.RESULT_OK,
                            activity.intent.email(state.email)
                                .token(state.bean.token ?: "")
                                .auth(state.bean.auth_data ?: "")
                                .admin(state.bean.is_admin ?: 0)
                        )
                        // The result set just above reaches the launching screen once this
                        // activity finishes.
                        activity.finish()
                    }
                }
            }

            is SignUpUiState.Error -> toastError(state.msg)
        }
    }
}
