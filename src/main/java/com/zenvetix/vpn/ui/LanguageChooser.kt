/*
 * Shows a single-choice dialog of every `AppLanguage` with the current one checked. Taps only
 * change the local `selected`. Save persists it and refreshes the UI, or shows a failure message
 * if saving fails, and Cancel discards it. If the current language is not among the entries,
 * `indexOf` gives -1 and nothing is checked.
 */
package com.zenvetix.vpn.ui

import android.app.AlertDialog
import com.zenvetix.vpn.data.AndroidLanguage
import com.zenvetix.vpn.data.AppLanguage
import com.zenvetix.vpn.data.UiText

fun MainActivity.chooseLanguage() {
    val languages = AppLanguage.entries
    var selected = AndroidLanguage.current(this)
    AlertDialog.Builder(this)
        .setTitle(UiText.text("language"))
        .setSingleChoiceItems(
            languages.map { it.label }.toTypedArray(),
            languages.indexOf(selected)
        ) { _, index ->
            selected = languages[index]
        }
        .setNegativeButton(UiText.text("language_cancel"), null)
        .setPositiveButton(UiText.text("language_save")) { _, _ ->
            if (AndroidLanguage.save(this, selected)) {
                refreshLanguageUi()
            } else {
                message(UiText.text("language"), UiText.text("language_failed"))
            }
        }
        .show()
}
