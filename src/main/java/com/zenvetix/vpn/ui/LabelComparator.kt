/*
 * Uses `base` first and breaks its ties by lowercased label, so "apple" precedes "Banana".
 */
package com.zenvetix.vpn.ui

import com.zenvetix.vpn.ui.SettingsScreens.App

private class LabelComparator(private val base: Comparator<App>) : java.util.Comparator<App> {
    override fun compare(first: App, second: App): Int =
        base.compare(first, second)
            .takeIf { it != 0 } ?: compareValues(first.label.lowercase(), second.label.lowercase())
}
