/*
 * Orders announcements by priority in descending order; equal priorities compare as zero, so a
 * stable sort keeps their incoming order.
 */
package com.zenvetix.vpn.data

import kotlin.comparisons.compareValues

/**
 * Highest priority first.
 */
internal class AnnouncementPriorityComparator : Comparator<Announcement> {
    override fun compare(left: Announcement, right: Announcement): Int =
        compareValues(right.priority, left.priority)
}
