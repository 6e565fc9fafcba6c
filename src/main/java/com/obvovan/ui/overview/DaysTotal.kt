/*
 * Groups daily totals with one shared per-day maximum.
 */
package com.obvovan.ui.overview

data class DaysTotal(
    val days: List<DayTotal>,
    val maxValuePerDay: Double = days.maxOf {
        /**
         * By default maxValuePerDay is the larger of the highest expense and the highest income.
         * With an empty days list, maxOf throws unless a value is passed explicitly.
         */
        it.expensesTotal
    }.coerceAtLeast(days.maxOf {
        it.incomesTotal
    }),

)
