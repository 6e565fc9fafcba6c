/*
 * Holds one date's income and expense totals, with an optional mediumByLast7Days that defaults to
 * null.
 */
package com.obvovan.ui.overview

import java.time.LocalDate

data class DayTotal(
    val date: LocalDate,
    val incomesTotal: Double,
    val expensesTotal: Double,

    val mediumByLast7Days: Double? = null
)
