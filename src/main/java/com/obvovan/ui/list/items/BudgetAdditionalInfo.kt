/*
 * Holds one Double amount and two Int day counts, days passed and total days.
 */
package com.obvovan.ui.list.items

data class BudgetAdditionalInfo(
    val availableForToday: Double,
    val daysPassed: Int,
    val totalDaysCount: Int
)
