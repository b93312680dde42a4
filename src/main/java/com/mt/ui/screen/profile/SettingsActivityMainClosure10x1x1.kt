/*
 * Callback with no arguments that calls toggleLanguage(true) on the held SettingsActivity each
 * time it runs.
 */
package com.mt.ui.screen.profile

internal class SettingsActivityMainClosure10x1x1(
    private val activity: SettingsActivity,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        activity.toggleLanguage(true)
    }
}
