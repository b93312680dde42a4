/*
 * Puts apps whose package names are in selected ahead of the rest.
 */
package com.zenvetix.vpn.ui

import java.util.Comparator

internal class SettingsScreensApplicationsLambdaInlinedCompareByDescendingClosure50x1(private val selected: Set<String>) : Comparator<SettingsScreens.App> {
  /**
   * Swapped arguments make true sort before false.
   */
  public override fun compare(first: SettingsScreens.App, second: SettingsScreens.App): Int = compareValues(selected.contains(second.name), selected.contains(first.name))
}
