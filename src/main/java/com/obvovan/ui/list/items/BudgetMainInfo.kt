/*
 * Holds three Double amounts for a period together with a Currency that may be null.
 */
package com.obvovan.ui.list.items

import com.obvovan.domain.Currency

data class BudgetMainInfo(
    val summaForPeriod: Double,
    val spentByPeriod: Double,
    val availableForPeriod: Double,
    val currency: Currency?
)
