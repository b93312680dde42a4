/*
 * Reacts to each reset-password UI state the activity receives. The initial state does nothing. An
 * Error state toasts its own message. A Success state either toasts the generic reset error or
 * opens a tips dialog whose positive button finishes the activity.
 */
package com.mt.ui.screen.sign

import com.mt.R
import com.mt.ui.components.TipsDialog
import com.mt.ui.state.ResetPwdUiState
import com.mt.utils.toastError

internal class ResetPwdActivityMainClosure7(
    private val activity: ResetPwdActivity
) : suspend (ResetPwdUiState) -> Unit {

    /**
     * 处理状态
     * @param state ResetPwdUiState
     */
    override suspend fun invoke(state: ResetPwdUiState) {
        when (state) {
            is ResetPwdUiState.INIT -> {
                // 初始化
            }
            is ResetPwdUiState.Success -> {
                // A Success state can still carry success = false; that case only shows the
                // generic error toast and leaves the screen open.
                if (!state.success) {
                    toastError(activity.getString(R.string.reset_password_error_tips))
                } else {
                    // 弹出重置密码成功提示框
                    TipsDialog(activity).show { dialog ->
                        dialog.title(activity.getString(R.string.friendly_note))
                        dialog.content(activity.getString(R.string.reset_password_success_tips))
                        // The negative button is hidden and a positive sign-in button is set.
                        dialog.hideNegative()
                        // 点击确认后关闭当前页面
                        dialog.positive(activity.getString(R.string.sign_in_go)) {
                            // Finishing the activity hands control back to whatever screen started
                            // the reset flow.
                            activity.finish()
                        }
                    }
                }
            }
            is ResetPwdUiState.Error -> {
                // The message comes from the state unchanged, so its text is whatever the producer
                // of the state supplied.
                toastError(state.msg)
            }
        }
    }
}
