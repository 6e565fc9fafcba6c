/*
 * Lists the repeat dates after a planning date for a daily, weekly, monthly or yearly repetition.
 * Each branch steps forward from planningDate by interval units and never returns planningDate
 * itself. It keeps only the dates from fromDate through the end date, with both ends included.
 * Without an explicit end date, the horizon comes from defaultToDateByRepeatType and is measured
 * from today rather than from planningDate.
 */
package com.prilarix.vers2.utils

import com.obvovan.domain.RepeatType
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters

object SoonestDatesCalculation {
    fun getDates(
        planningDate: LocalDate, // первая известная дата, от которой идет расчет
        fromDate: LocalDate = planningDate, // дата начала генерации
        toDate: LocalDate? = null, // дата конца генерации
        repeatType: RepeatType,
        value: Int,
        interval: Int,
    ): List<LocalDate> {
        val toPlanningDate: LocalDate = toDate ?: defaultToDateByRepeatType(repeatType, interval)
        return when (repeatType) {
            RepeatType.NoRepeat -> mutableListOf()
            RepeatType.Daily -> {
                val result = mutableListOf<LocalDate>()
                // Daily starts one interval after planningDate: from a Monday with interval 3, the
                // first candidate is Thursday.
                var currentDate: LocalDate = planningDate.plusDays(interval.toLong())
                while (currentDate.isAfter(toPlanningDate).not()) {
                    if (currentDate.isBefore(fromDate).not())
                        result.add(currentDate)
                    currentDate = currentDate.plusDays(interval.toLong())
                }
                result
            }
            RepeatType.Weekly -> {
                // value is the ISO day number, 1 for Monday through 7 for Sunday, and DayOfWeek.of
                // throws for anything else.
                val dayOfWeek = DayOfWeek.of(value)
                val result = mutableListOf<LocalDate>()
                var currentDate = planningDate.with(TemporalAdjusters.nextOrSame(dayOfWeek))
                // When planningDate already falls on that weekday, the first date moves a whole
                // interval ahead: a Wednesday with value 3 and interval 2 gives the Wednesday two
                // weeks later.
                if (currentDate.isEqual(planningDate)) {
                    currentDate = currentDate.plusWeeks(interval.toLong())
                }
                while (currentDate.isAfter(toPlanningDate).not()) {
                    if (currentDate.isBefore(fromDate).not())
                        result.add(currentDate)
                    currentDate = currentDate.plusWeeks(interval.toLong())
                }
                result
            }
            RepeatType.Monthly -> {
                // Each month's date is clamped to that month's length. Example: value 31 from
                // January 10 gives January 31, February 28 (or 29), then March 31.
                val firstMonth = planningDate.withDayOfMonth(1)
                fun dateInMonth(step: Long): LocalDate {
                    // Each month is counted from the first of planningDate's month, so clamping a
                    // short month does not shift the months after it.
                    val month = firstMonth.plusMonths(step * interval)
                    return month.withDayOfMonth(value.coerceAtMost(month.lengthOfMonth()))
                }
                var step = 0L
                var currentDate = dateInMonth(step)
                // A step-0 date equal to planningDate is skipped, so planningDate is never
                // returned.
                if (currentDate.isEqual(planningDate))
                    currentDate = dateInMonth(++step)
                val result = mutableListOf<LocalDate>()
                while (currentDate.isAfter(toPlanningDate).not()) {
                    if (currentDate.isBefore(fromDate).not())
                        result.add(currentDate)
                    currentDate = dateInMonth(++step)
                }
                result
            }
            RepeatType.Yearly -> {
                val result = mutableListOf<LocalDate>()
                // plusYears turns February 29 into February 28 in common years, and later steps
                // continue from that clamped date.
                var currentDate = planningDate.plusYears(interval.toLong())
                while (currentDate.isAfter(toPlanningDate).not()) {
                    if (currentDate.isBefore(fromDate).not())
                        result.add(currentDate)
                    currentDate = currentDate.plusYears(interval.toLong())
                }
                result
            }
        }
    }

    /**
     * Example: Daily with interval 3 reaches 90 days ahead, while interval 30 would give 900 and
     * is capped at 730. Monthly and Yearly horizons are moved to the first of their month.
     */
    private fun defaultToDateByRepeatType(repeatType: RepeatType, interval: Int): LocalDate =
        when (repeatType) {
            // NoRepeat gets today, although getDates returns an empty list for it in any case.
            RepeatType.NoRepeat -> LocalDate.now()
            RepeatType.Daily -> {
                LocalDate.now()
                    .plusDays((interval * 30).coerceAtMost(730).toLong())
            }
            RepeatType.Weekly -> {
                LocalDate.now()
                    .plusWeeks((interval * 10).coerceAtMost(104).toLong())
            }
            RepeatType.Monthly -> {
                LocalDate.now()
                    .plusMonths((interval * 10).coerceAtMost(24).toLong())
                    .withDayOfMonth(1)
            }
            RepeatType.Yearly -> {
                LocalDate.now()
                    .plusYears((interval * 2).toLong())
                    .withDayOfMonth(1)
            }
        }
}
