/*
 * Builds a fixed OverviewScreenState and renders OverviewScreen with it. All data is hard-coded or
 * comes from the list items' preview helpers, so nothing is loaded, and the output depends only on
 * those helpers and the current date. The item list holds seven entries in a set order: accounts,
 * balances, budgets, day bars, recent transactions, pie chart and soonest operations. The display
 * flags after the list are all false, so compact mode, category display, the hidden name field and
 * the usePrimaryColorFoIcons option are all off.
 */
package com.obvovan.ui.overview

import androidx.compose.runtime.Composable
import com.prilarix.R
import com.obvovan.domain.Account
import com.obvovan.domain.Currency
import com.obvovan.domain.PlanningOperation
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionType
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.SoonestItemData
import com.obvovan.ui.list.items.defaultSoonestForPreview
import com.obvovan.ui.list.items.defaultTransactionForPreview
import com.obvovan.ui.list.items.defaultTransferForPreview
import com.obvovan.ui.list.items.pieChartInfoForPreview
import java.time.LocalDate

/**
 * Implements the composable function type directly, so the object itself is the content and is
 * invoked like a lambda.
 */
object OverviewScreenPreviewContent : @Composable () -> Unit {
    /**
     * Each composition rebuilds the whole state, including a separate LocalDate.now() call for
     * each of the seven day entries, because nothing here is remembered.
     */
    @Composable
    override fun invoke() {
        val transaction = Transaction(
            type = TransactionType.Expense,
            source = TransacrtionSource.Simple,
            name = "Transaction 1",
            amount = 100.0
        )
        PlanningOperation(0, transaction, null)
        // One Currency instance is shared by both accounts below, whose starBalance equals balance
        // at 100.0 and 200.0. The Balances entry uses its own "USD" string and does not read this
        // object, so its text is the formatted 1000.0 followed by " USD".
        val currency = Currency(0, "Dollar", "$")
        // Every overview section is filled and the full menu is open, so all items render at once.
        // The view model is null. Day bars start today and run six days forward. Their
        // maxValuePerDay is derived as the largest expense, 1200.0, against the largest income,
        // 700.0, giving 1200.0.
        OverviewScreen(
            screenState = OverviewScreenState(
                fullMenu = true,
                justMenuItems = false,
                items = listOf(
                    OverviewItem.Accounts(
                        listOf(
                            AccountItemData(account = Account(
                                1,
                                "First",
                                0,
                                R.drawable.walletdarkbrown,
                                currency,
                                false),
                                starBalance = 100.0,
                                balance = 100.0),

                            AccountItemData(
                                account = Account(
                                    1,
                                    "Second account",
                                    0,
                                    R.drawable.walletcyan,
                                    currency,
                                    false),
                                starBalance = 200.0,
                                balance = 200.0)
                        )
                    ),
                    OverviewItem.Balances(mainBalance = Balance("USD", 1000.0), extraBalances = listOf()),
                    sampleOfBudgetsListofListData().let {
                        // The sample budget data is passed unchanged into the Budgets item.
                        OverviewItem.Budgets(it)
                    },
                    OverviewItem.DaysBarsData(daysBars =  DaysTotal(listOf(
                        DayTotal(date = LocalDate.now().plusDays(0), incomesTotal = 5.0, expensesTotal = 300.0, mediumByLast7Days = 150.0),
                        DayTotal(date = LocalDate.now().plusDays(1), incomesTotal = 0.0, expensesTotal = 150.0, mediumByLast7Days = 150.0),
                        DayTotal(date = LocalDate.now().plusDays(2), incomesTotal = 0.0, expensesTotal = 600.0, mediumByLast7Days = 150.0),
                        DayTotal(date = LocalDate.now().plusDays(3), incomesTotal = 0.0, expensesTotal = 240.0, mediumByLast7Days = 150.0),
                        DayTotal(date = LocalDate.now().plusDays(4), incomesTotal = 300.0, expensesTotal = 1200.0, mediumByLast7Days = 150.0),
                        DayTotal(date = LocalDate.now().plusDays(5), incomesTotal = 0.0, expensesTotal = 800.0, mediumByLast7Days = 150.0),
                        DayTotal(date = LocalDate.now().plusDays(6), incomesTotal = 700.0, expensesTotal = 500.0, mediumByLast7Days = 150.0),
                    ))),
                    OverviewItem.RecentTransactionsData(
                        transactions = listOf(
                            defaultTransactionForPreview(),
                            defaultTransactionForPreview(),
                            defaultTransferForPreview(),
                        )
                    ),
                    pieChartInfoForPreview(3).let {
                        // The copy sets pieChartDataItems to the helper's own items, so the item
                        // carries the same chart entries that pieChartInfoForPreview(3) returned.
                        OverviewItem.PieChartData(it.copy(pieChartDataItems = it.pieChartDataItems))
                    },
                    OverviewItem.SoonestOperations(
                        listOf(
                            SoonestItemData(defaultSoonestForPreview(), false),
                            SoonestItemData(defaultSoonestForPreview(), false),
                        )
                    )
                ),
                displayCategoryAboveTransaction = false,
                hideNameField = false,
                compactMode = false,
                displayCategoryAboveTransactionNamePlanning = false,
                usePrimaryColorFoIcons = false,
            ),
            viewModel = null
        )
    }
}
