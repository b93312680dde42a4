/*
 * Callback that switches the settings screen to simplified Chinese by passing the locale held in
 * the shared LocaleContract.OooO00o field to toggleLanguage.
 */
package com.mt.ui.screen.profile

import com.hjq.language.LocaleContract
import java.util.Locale

internal class SettingsActivityMainClosure10x1x2(
    private val activity: SettingsActivity,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        // The field is set only while it is still null, so a locale already stored there is reused
        // rather than replaced.
        if (LocaleContract.OooO00o == null) LocaleContract.OooO00o = Locale.SIMPLIFIED_CHINESE
        activity.toggleLanguage(locale = LocaleContract.OooO00o)
    }
}
