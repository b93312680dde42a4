/*
 * Turns epoch-millisecond timestamps into display strings and picks the format by how close the
 * timestamp is to the current clock. formatQQTime loads the timestamp into a Calendar and runs the
 * private helpers in a fixed order: same year, then same day, yesterday and same week, with a
 * full-date pattern as the last fallback. The year and day checks format both dates with a pattern
 * and compare the strings, so their results follow the default locale and time zone. No state is
 * kept between calls.
 */
package com.mt.utils

import com.mt.StringFog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 秒 -> 1000毫秒
 */
const val MINUTE_OF_MILLISECOND: Long = 1000 * 60
/**
 * MINUTE_OF_MILLISECOND is 60,000 ms, so this is 3,600,000 ms.
 */
const val HOUR_OF_MILLISECOND: Long = MINUTE_OF_MILLISECOND * 60
const val DAY_OF_MILLISECOND: Long = HOUR_OF_MILLISECOND * 24
/**
 * A fixed 30-day span of 2,592,000,000 ms, not a calendar month.
 */
const val MONTH_OF_MILLISECOND: Long = DAY_OF_MILLISECOND * 30

/**
 * Reads the receiver as epoch milliseconds and builds a new formatter on each call. An invalid
 * pattern throws IllegalArgumentException.
 */
fun Long.format(format: String): String {
    return SimpleDateFormat(format, Locale.getDefault()).format(this)
}

/**
 * The branches are tried in order, so today's timestamps never reach the yesterday or week checks.
 * For example, 30 minutes ago gives "30", and 90 minutes ago today gives the shared pattern.
 */
fun Long.formatQQTime(): String {
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = this
    val date = calendar.time
    return when {
        date.isSameYear() -> {
            val simpleDateFormat = SimpleDateFormat(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), Locale.CHINA)
            when {
                date.isSameDay() -> {
                    val min = minutesAgo()
                    when {
                        // min <= 1 also catches future timestamps. A timestamp 2 minutes ahead
                        // gives -2, so it gets the fixed string.
                        min < 60 -> if (min <= 1) StringFog.OooO00o(byteArrayOf(), byteArrayOf()) else "$min"
                        else -> simpleDateFormat.format(calendar.time)
                    }
                }

                date.isYesterday() -> "${simpleDateFormat.format(calendar.time)}"
                date.isSameWeek() -> {
                    var dayBefore: String? = null
                    // DAY_OF_WEEK is always one of the seven constants, so exactly one assignment
                    // below matches.
                    if (calendar[Calendar.DAY_OF_WEEK] == Calendar.MONDAY) dayBefore = StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                    if (calendar[Calendar.DAY_OF_WEEK] == Calendar.TUESDAY) dayBefore = StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                    if (calendar[Calendar.DAY_OF_WEEK] == Calendar.WEDNESDAY) dayBefore = StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                    if (calendar[Calendar.DAY_OF_WEEK] == Calendar.THURSDAY) dayBefore = StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                    if (calendar[Calendar.DAY_OF_WEEK] == Calendar.FRIDAY) dayBefore = StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                    if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY) dayBefore = StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                    if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) dayBefore = StringFog.OooO00o(byteArrayOf(), byteArrayOf())
                    "$dayBefore ${simpleDateFormat.format(calendar.time)}"
                }

                else -> SimpleDateFormat(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), Locale.CHINA).format(calendar.time)
            }
        }

        else -> SimpleDateFormat(StringFog.OooO00o(byteArrayOf(), byteArrayOf()), Locale.CHINA).format(calendar.time)
    }
}

/**
 * Long division truncates toward zero. 119,999 ms ago gives 1, and times less than a minute ahead
 * give 0.
 */
private fun Long.minutesAgo(): Int {
    return ((System.currentTimeMillis() - this) / MINUTE_OF_MILLISECOND).toInt()
}

/**
 * Calendar.add rolls over month and year boundaries, so Jan 31 plus 1 gives Feb 1.
 */
private fun Date.getNextDay(value: Int): Date {
    val calendar: Calendar = Calendar.getInstance()
    calendar.time = this
    calendar.add(Calendar.DATE, value)
    return calendar.time
}

private fun Date.isSameYear() =
    isEqualsDate(Date(), StringFog.OooO00o(byteArrayOf(), byteArrayOf()))

/**
 * Moves the date forward one day and compares it with today, so 23:50 the previous day counts,
 * while two days ago does not.
 */
private fun Date.isYesterday() =
    getNextDay(1).isSameDay()

private fun Date.isSameDay() =
    isEqualsDate(Date(), StringFog.OooO00o(byteArrayOf(), byteArrayOf()))

/**
 * Compares WEEK_OF_YEAR of now and of the date. Week start and numbering follow the default
 * locale's Calendar.
 */
private fun Date.isSameWeek(): Boolean {
    if (!isSameYear()) return false
    val calendar: Calendar = Calendar.getInstance()
    val current = calendar[Calendar.WEEK_OF_YEAR]
    calendar.time = this
    val week = calendar[Calendar.WEEK_OF_YEAR]
    return current == week
}

/**
 * Equal formatted strings mean equal dates, so a coarser pattern treats more dates as equal.
 */
private fun Date.isEqualsDate(target: Date, format: String): Boolean {
    val sdf = SimpleDateFormat(format, Locale.getDefault())
    return sdf.format(this) == sdf.format(target)
}
