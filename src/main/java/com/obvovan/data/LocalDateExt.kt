/*
 * Date helpers for period ranges: initByPeriod moves a date to the start of its period,
 * addPeriodInclusive turns that start into the period's last day, and movePeriod shifts a date by
 * whole periods to page between ranges.
 */
package com.obvovan.data

import com.obvovan.ui.list.transactions.DatesPeriod
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale

fun LocalDate.initByPeriod(period: DatesPeriod): LocalDate =
    when (period) {
        DatesPeriod.Custom -> minusDays(1)
        DatesPeriod.Day -> this
        DatesPeriod.Week -> {
            val weekFields = WeekFields.of(Locale.getDefault())
            // Locale's first day of week, moved back a week if it falls after this date
            var weekStart = with(weekFields.firstDayOfWeek)
            // For a Wednesday under a Sunday-first locale, the ISO Monday-based adjuster returns
            // the following Sunday, hence the step back.
            if (weekStart.isAfter(this))
                weekStart = weekStart.minusWeeks(1)
            weekStart
        }
        DatesPeriod.Month -> with(TemporalAdjusters.firstDayOfMonth())
        DatesPeriod.Year -> with(TemporalAdjusters.firstDayOfYear())
    }

fun LocalDate.addPeriodInclusive(period: DatesPeriod, daysDiff: Long? = null): LocalDate =
    when (period) {
        DatesPeriod.Custom -> if (daysDiff != null) plusDays(daysDiff) else plusDays(1)
        DatesPeriod.Day -> this
        DatesPeriod.Week -> plusWeeks(1).minusDays(1)
        // For example, Jan 1 gives Feb 1 minus one day, which is Jan 31, so the end stays inside
        // the month.
        DatesPeriod.Month -> plusMonths(1).minusDays(1)
        DatesPeriod.Year -> plusYears(1).minusDays(1)
    }

fun LocalDate.movePeriod(period: DatesPeriod, moveOn: Number): LocalDate =
    when (period) {
        DatesPeriod.Custom -> plusDays(moveOn.toLong())
        DatesPeriod.Day -> plusDays(moveOn.toLong())
        DatesPeriod.Week -> plusWeeks(moveOn.toLong())
        DatesPeriod.Month -> plusMonths(moveOn.toLong())
        DatesPeriod.Year -> plusYears(moveOn.toLong())
    }
