/*
 * Callback that switches the sign-in activity to the locale held in LocaleContract.OooO00o.
 */
package com.mt.ui.screen.sign

import com.hjq.language.LocaleContract
import java.util.Locale

internal class SignInActivityMainClosure10x1x2(private val activity: SignInActivity) : () -> Unit {
    override fun invoke() {
        // 切换为简体中文
        if (LocaleContract.OooO00o == null) {
            LocaleContract.OooO00o = Locale.SIMPLIFIED_CHINESE
        }
        activity.toggleLanguage(locale = LocaleContract.OooO00o)
    }
}
