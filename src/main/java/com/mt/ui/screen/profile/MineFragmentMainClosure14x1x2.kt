/*
 * Sets up the sign-out dialog with a friendly-note title and the sign-out text. Its positive
 * button keeps its default label and, when pressed, sends the user to the login screen through
 * ActivityManager.
 */
package com.mt.ui.screen.profile

import com.mt.R
import com.mt.ui.components.TipsDialog
import com.mt.utils.ActivityManager

/**
 * MineFragment 退出登录提示框的内容设置，确认后跳转登录页
 */
class MineFragmentMainClosure14x1x2(private val fragment: MineFragment) : Function1<TipsDialog, Unit> {
    override fun invoke(dialog: TipsDialog) {
        with(dialog) {
            apply {
                title(fragment.getString(R.string.friendly_note))
                content(fragment.getString(R.string.sign_out_tips))
                positive {
                    ActivityManager.toLogin(fragment.requireActivity(), false)
                }
            }
        }
    }
}
