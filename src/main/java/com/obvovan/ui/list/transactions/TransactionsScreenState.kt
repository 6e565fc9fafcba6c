/*
 * Holds, in read-only properties, everything the transactions list screen shows: title, period,
 * total, list state, scroll position and filter data, with defaults for most flags.
 */
package com.obvovan.ui.list.transactions

import com.obvovan.presentation.Textable
import com.obvovan.ui.list.BaseListState

/**
 * Only title, displayFastFlowOnTopBar, totalSum and baseListState lack defaults, so every
 * construction must pass them.
 */
data class TransactionsScreenState(
    val title : Textable,
    val displayFastFlowOnTopBar : Boolean,
    val periodInfo : PeriodInfo = PeriodInfo(),
    val totalSum : Textable?,
    val baseListState: BaseListState,
    val addIsPossible : Boolean = true,
    val interruptBackNavigation : Boolean = false,
    val scrollStateIndex : Int? = null,
    val timestamp : Long? = null,
    val screen : Screen? = null,
    val empty : Boolean = false,
    val isPremiumUser : Boolean = false,
    val filterPlace : FilterPlace? = null,
    val initialFilterData: FilterData? = null,
    val resultFilterData: FilterData? = null
)
