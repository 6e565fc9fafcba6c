/*
 * Defines a closed set of overview row kinds, each holding the data for one section, so a `when`
 * over OverviewItem can cover every case without an else branch.
 */
package com.obvovan.ui.overview

import com.obvovan.ui.home.TopItemData
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.BudgetItemData
import com.obvovan.ui.list.items.PieChartInfo
import com.obvovan.ui.list.items.SoonestItemData

sealed class OverviewItem {

    data class MenuItems(val topItemDatas: List<TopItemData>) : OverviewItem()

    /**
     * As a data object it has a single instance with no fields, and its toString prints just its
     * name.
     */
    data object CardDivider : OverviewItem()

    /**
     * mainBalance may be null while extraBalances still holds entries.
     */
    data class Balances(val mainBalance: Balance?, val extraBalances: List<Balance>): OverviewItem()

    data class SoonestOperations(val soonestItems: List<SoonestItemData>): OverviewItem()

    data class RecentTransactionsData(val transactions: List<Any>) : OverviewItem()

    /**
     * The row can exist with a null pieChartInfo.
     */
    data class PieChartData(val pieChartInfo: PieChartInfo?) : OverviewItem()

    data class DaysBarsData(val daysBars: DaysTotal) : OverviewItem()

    data class Budgets(val budgets: List<BudgetItemData>): OverviewItem()

    data class Accounts(val accounts: List<AccountItemData>): OverviewItem()

}
