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
    val archivedIds: Set<Long> = emptySet(),
) {
    /**
     * These two lists split debts so each lands in exactly one of them: archived debts and, when
     * hideZero is on, debts with an exact 0.0 balance are hidden.
     */
    val visibleItems: List<Debt> by lazy {
        debts.filter { it.id !in archivedIds && !(hideZero && it.resultBalance == 0.0) }
    }

    val hiddenDebts: List<Debt> by lazy {
        debts.filter { it.id in archivedIds || (hideZero && it.resultBalance == 0.0) }
    }

}
