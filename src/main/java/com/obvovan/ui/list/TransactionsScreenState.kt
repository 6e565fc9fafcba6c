/*
 * Immutable state for a transactions list screen; by default adding is allowed, back navigation is
 * not interrupted, and the scroll index, timestamp and screen are unset.
 */
package com.obvovan.ui.list

import com.obvovan.presentation.Textable

data class TransactionsScreenState(
    val title: Textable,
    val filterIsActive: Boolean,
    val displayFastFlowOnTopBar: Boolean,
    val periodInfo: PeriodInfo = PeriodInfo(),
    val totalSum: Textable?,
    val baseListState: BaseListState,
    val addIsPossible: Boolean = true,
    val interruptBackNavigation: Boolean = false,
    val scrollStateIndex: Int? = null,
    val timestamp: Long? = null,
    val screen: Screen? = null
)
