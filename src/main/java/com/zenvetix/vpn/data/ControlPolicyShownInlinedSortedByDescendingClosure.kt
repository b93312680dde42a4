/*
 * Supplies a Comparator for sorting announcements that compares only their priority values.
 */
package com.zenvetix.vpn.data

import kotlin.comparisons.compareValues

// Orders announcements by descending priority.
class ControlPolicyShownInlinedSortedByDescendingClosure : Comparator<Announcement> {
    /**
     * Comparing right before left reverses natural order, so with priorities 5 and 2, priority 5
     * sorts first.
     */
    override fun compare(left: Announcement, right: Announcement): Int =
        compareValues(right.priority, left.priority)
}
