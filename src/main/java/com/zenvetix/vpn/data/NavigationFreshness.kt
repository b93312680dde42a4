/*
 * Lists the four freshness states a navigation snapshot can report.
 */
package com.zenvetix.vpn.data

enum class NavigationFreshness { BOOTSTRAP, FRESH, STALE, EXPIRED }
