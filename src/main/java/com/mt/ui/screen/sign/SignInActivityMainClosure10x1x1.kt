/*
 * Zero-argument callback that calls SignInActivity.toggleLanguage with true.
 */
package com.mt.ui.screen.sign

internal class SignInActivityMainClosure10x1x1(private val activity: SignInActivity) : () -> Unit {
    override fun invoke() {
        activity.toggleLanguage(true)
    }
}
