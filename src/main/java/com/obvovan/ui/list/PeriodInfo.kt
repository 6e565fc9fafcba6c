/*
 * Holds period-selection state: visibility flag, chosen preset, start date defaulting to today,
 * optional end date.
 */
package com.obvovan.ui.list

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import com.obvovan.ui.list.transactions.DatesPeriod

data class PeriodInfo(
    val showPeriod: Boolean = false,
    val selectedPeriod: DatesPeriod? = null,
    val date1: LocalDate = LocalDate.now(),
    val date2: LocalDate? = null
) {
    /**
     * Day count from date1 to date2, negative when date2 is earlier; null without date2 (e.g.
     * March 1 to March 4 gives 3).
     */
    fun daysDiff(): Long? = date2?.let { date1.until(it, ChronoUnit.DAYS) }
}
