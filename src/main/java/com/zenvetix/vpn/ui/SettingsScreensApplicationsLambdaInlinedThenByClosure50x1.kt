/*
 * Breaks ties of a base comparator by case-insensitive label order.
 */
package com.zenvetix.vpn.ui

import java.util.Comparator

internal class SettingsScreensApplicationsLambdaInlinedThenByClosure50x1(private val base: Comparator<SettingsScreens.App>) : Comparator<SettingsScreens.App> {
  /**
   * A nonzero base result wins; on zero, "maps" sorts before "Notes".
   */
  public override fun compare(first: SettingsScreens.App, second: SettingsScreens.App): Int = (base.compare(first, second).takeIf({(it!=0)}) ?: compareValues(first.label.lowercase(), second.label.lowercase()))
}
