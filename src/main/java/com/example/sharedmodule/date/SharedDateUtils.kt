/*
 * Resets a Calendar to midnight of its current day, then optionally sets an hour and minute parsed
 * from strings.
 */
package com.example.sharedmodule.date

import java.util.Calendar

object SharedDateUtils {

    @JvmStatic
    fun fillCalendarByTime(calendar: Calendar, hours: String, minutes: String) {
        clearTime(calendar)
        calendar[Calendar.HOUR_OF_DAY] = hours.toInt()
        calendar[Calendar.MINUTE] = minutes.toInt()
    }

    fun clearTime(calendar: Calendar): Calendar {
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar
    }
}
