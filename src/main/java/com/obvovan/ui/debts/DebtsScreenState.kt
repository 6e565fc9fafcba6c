package com.obvovan.ui.debts

import com.obvovan.domain.Debt

data class DebtsScreenState(
    val debts: List<Debt>,
    val totals: List<Pair<Double, String>>,
    val compactMode: Boolean,
    val showTotal: Boolean = false,
    val hideZero: Boolean = false,
    val isPremium: Boolean = false,
    val hiddenDebtsExpanded: Boolean = false,
) {
    /**
     * When hideZero is on, these two lists split debts by an exact 0.0 balance, so each debt lands
     * in exactly one of them.
     */
    val visibleItems: List<Debt> by lazy {
        when (hideZero) {
            true -> debts.filter { it.resultBalance != 0.0 }
            false -> debts
        }
    }

    /**
     * Always empty when hideZero is off, so nothing is hidden.
     */
    val hiddenDebts: List<Debt> by lazy {
        when (hideZero) {
            true -> debts.filter { it.resultBalance == 0.0 }
            false -> listOf()
        }
    }

}
