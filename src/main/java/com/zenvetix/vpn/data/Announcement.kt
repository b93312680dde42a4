/*
 * Holds one announcement, with a check for whether its time window covers an instant and a
 * one-line text built from title and body.
 */
package com.zenvetix.vpn.data

data class Announcement(
    val id: String,
    val level: String,
    val display: String,
    val title: String,
    val body: String,
    val dismissible: Boolean,
    val once: Boolean,
    val actionLabel: String,
    val actionUrl: String,
    val startsAt: Long,
    val endsAt: Long,
    val priority: Int
) {
    /**
     * Zero or negative bounds mean open-ended; the start is inclusive and the end exclusive, so
     * endsAt 100 is inactive at now 100.
     */
    fun activeAt(now: Long): Boolean =
        (startsAt <= 0 || startsAt <= now) && (endsAt <= 0 || endsAt > now)

    /**
     * Blank parts are dropped, so a blank title yields only the body.
     */
    val ticker: String
        get() = listOf(title, body)
            .filter { it.isNotBlank() }
            .joinToString("：")
            .replace(Regex("\\s+"), " ")
            .trim()
}
