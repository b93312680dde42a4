/*
 * Callback that switches the settings screen to English by passing the shared
 * LocaleContract.OooO0O0 locale to toggleLanguage.
 */
package com.mt.ui.screen.profile

import com.hjq.language.LocaleContract
import java.util.Locale

internal class SettingsActivityMainClosure10x1x3(
    private val activity: SettingsActivity,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        // Locale.ENGLISH is written only when the field is null, so an existing value is kept.
        if (LocaleContract.OooO0O0 == null) LocaleContract.OooO0O0 = Locale.ENGLISH
        activity.toggleLanguage(locale = LocaleContract.OooO0O0)
    }
}
