/*
 * Rebuilds the app list after every edit of the search field by calling
 * SettingsScreens.refreshApplications. It passes the same shared references, adapter and selected
 * set, so the shown list follows the current text.
 */
package com.zenvetix.vpn.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import java.util.concurrent.atomic.AtomicReference

internal class SettingsScreensApplicationsClosure3(private val search: EditText, private val shown: AtomicReference<List<SettingsScreens.App>?>, private val all: AtomicReference<List<SettingsScreens.App>?>, private val adapter: SettingsScreensApplicationsAdapterClosure, private val system: AtomicReference<Boolean?>, private val selected: MutableSet<String>) : TextWatcher {
  public override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
  public override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
  /**
   * Only the finished text matters, so the other two callbacks do nothing.
   */
  public override fun afterTextChanged(s: Editable?) {
    SettingsScreens.refreshApplications(search, shown, all, adapter, system, selected)
  }
}
