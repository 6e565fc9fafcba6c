/*
 * Extension functions give a budget's limit period length in days and the number of those days
 * elapsed so far. Both counts are inclusive of today, so the two can be compared directly.
 */
@file:JvmName("HomeViewModelKt")

package com.obvovan.ui.home

import com.obvovan.domain.Budget
import com.obvovan.domain.LimitPeriodType
import java.time.LocalDate
import java.time.temporal.ChronoUnit

fun Budget.daysCount(): Int {
  return when (limitPeriodType) {
    LimitPeriodType.ByDay -> 1
    LimitPeriodType.ByMonth -> {
      val currentDate = LocalDate.now()
      // This uses the current month's length, e.g. February in a leap year gives 29.
      currentDate.month.length(currentDate.isLeapYear)
    }
    LimitPeriodType.ByPeriod -> {
      val dateFrom = dateFrom
      val dateTo = dateTo

      if (dateFrom == null || dateTo == null) {
        // A period missing either bound is treated as a single day.
        1
      } else {
        // The count is inclusive: 1 to 10 March gives 9 + 1 = 10.
        dateFrom.until(dateTo, ChronoUnit.DAYS).toInt() + 1
      }
    }
  }
}

fun Budget.daysPassed(): Int {
  return when (limitPeriodType) {
    LimitPeriodType.ByDay -> 1
    LimitPeriodType.ByMonth -> {
      // On the 15th this gives 15, one more than the full days already gone.
      LocalDate.now().dayOfMonth
    }
    LimitPeriodType.ByPeriod -> {
      val dateFrom = dateFrom

      if (dateFrom == null) {
        // Without a start date, no days count as passed.
        0
      } else {
        // Today equal to dateFrom gives 1, and a start tomorrow gives -1 + 1 = 0.
        dateFrom.until(LocalDate.now(), ChronoUnit.DAYS).toInt() + 1
      }
    }
  }
}
