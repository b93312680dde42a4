/*
 * Arguments are swapped, so with false < true, selected apps sort first.
 */
package com.zenvetix.vpn.ui

import com.zenvetix.vpn.ui.SettingsScreens.App

private class SelectedFirstComparator(private val selected: Set<String>) :
    java.util.Comparator<App> {
    override fun compare(first: App, second: App): Int =
        compareValues(second.name in selected, first.name in selected)
}
