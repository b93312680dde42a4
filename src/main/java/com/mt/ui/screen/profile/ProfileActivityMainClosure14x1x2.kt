/*
 * Fills a TipsDialog with a sign-out note; the positive button sends the user to login through
 * ActivityManager.toLogin with false.
 */
package com.mt.ui.screen.profile

import com.mt.R
import com.mt.ui.components.TipsDialog
import com.mt.utils.ActivityManager

internal class ProfileActivityMainClosure14x1x2(private val activity: ProfileActivity) : Function1<TipsDialog, Unit> {
    override fun invoke(dialog: TipsDialog) {
        dialog.title(activity.getString(R.string.friendly_note))
        dialog.content(activity.getString(R.string.sign_out_tips))
        dialog.positive {
            ActivityManager.toLogin(activity, false)
        }
    }
}
