/*
 * Re-runs `applicationsRefresh` after each edit of the search field, handing over the shared list
 * refs, the system flag, the selection and the adapter so that function can rebuild the visible
 * list. Only `afterTextChanged` acts; the other two callbacks do nothing.
 */
package com.zenvetix.vpn.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.zenvetix.vpn.ui.SettingsScreens.App
import kotlin.jvm.internal.Ref

private class AppSearchWatcher(
    private val search: EditText,
    private val shown: Ref.ObjectRef<List<App>>,
    private val all: Ref.ObjectRef<List<App>>,
    private val adapter: AppListAdapter,
    private val system: Ref.BooleanRef,
    private val selected: MutableSet<String>
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        applicationsRefresh(search, shown, all, adapter, system, selected)
    }
}
