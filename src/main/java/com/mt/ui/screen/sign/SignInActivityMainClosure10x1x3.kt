/*
 * Callback that switches the sign-in activity to the locale held in LocaleContract.OooO0O0.
 */
package com.mt.ui.screen.sign

import com.hjq.language.LocaleContract
import java.util.Locale

internal class SignInActivityMainClosure10x1x3(private val activity: SignInActivity) : () -> Unit {
    override fun invoke() {
        // 切换为英文
        if (LocaleContract.OooO0O0 == null) {
            LocaleContract.OooO0O0 = Locale.ENGLISH
        }
        activity.toggleLanguage(locale = LocaleContract.OooO0O0)
    }
}
