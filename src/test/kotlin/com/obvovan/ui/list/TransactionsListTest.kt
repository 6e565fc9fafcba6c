/*
 * Robolectric tests that store records through the data layer, open list screens from the
 * overview's menu and check what the list view models and the composed screen show. Each test
 * works in the activity the compose rule launches. open returns to the overview before opening the
 * next screen, because Screens.menu needs the overview on top. Lists are read from the view
 * model's screen state, flattened and reduced to names, while saved filters are checked through
 * their repository and their JSON form.
 */
package com.obvovan.ui.list

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.fragment.app.Fragment
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.PatternOperation
import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.prilarix.vers2.ui.MainActivityNew
import com.prilarix.vers2.ui.replaceFragment
import com.obvovan.data.DBHelper
import com.obvovan.data.mapLocalDateToGmtTimestamp
import com.obvovan.presentation.toCharSequence
import com.obvovan.domain.Soonest
import com.obvovan.domain.Template
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionType
import com.obvovan.domain.Transfer
import com.obvovan.ui.list.Screens.account
import com.obvovan.ui.list.Screens.firstCategory
import com.obvovan.ui.list.Screens.incomeOrExpense
import com.obvovan.ui.list.Screens.transaction
import com.obvovan.ui.list.transactions.FilterData
import com.obvovan.ui.list.transactions.FilterPlace
import com.obvovan.ui.list.transactions.PeriodInfo
import com.obvovan.ui.list.transactions.SavedFilter
import com.obvovan.ui.list.transactions.SavedFiltersRepository
import com.obvovan.ui.list.transactions.TransactionsFragment
import com.obvovan.ui.list.transactions.TransactionsReport
import com.obvovan.ui.list.transactions.TransactionsViewModel
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The transaction lists the overview's menu opens, on stored records. */
@RunWith(RobolectricTestRunner::class)
class TransactionsListTest {

    @get:Rule
    val compose = createAndroidComposeRule<MainActivityNew>()

    /**
     * Closes the shared DataSource instance after each test, since every test writes through it.
     */
    @After
    fun closeDatabase() = DataSource.getInstance().close()

    private fun open(menuId: Int): TransactionsViewModel {
        lateinit var fragment: Fragment
        compose.runOnUiThread {
            // Pops the screen that a previous open left on top, so the overview is current again;
            // on the first call there is nothing to pop.
            compose.activity.supportFragmentManager.popBackStackImmediate()
            fragment = Screens.menu(compose.activity, menuId)
        }
        return Screens.viewModel(fragment)
    }

    private fun TransactionsViewModel.items() = screenStateFlow.value.baseListState.sections.flatMap { it.items }

    /**
     * Templates and planned operations give the name of their inner transaction, which may be
     * null. Any other item kind gives its class name, so an unexpected row shows up in a failed
     * assertion.
     */
    private fun TransactionsViewModel.names() = items().map {
        when (it) {
            is Transaction -> it.name
            is Transfer -> it.name
            is Template -> it.transaction?.name
            is Soonest -> it.planningOperation.transaction?.name
            is com.obvovan.domain.PlanningOperation -> it.transaction?.name
            else -> it.javaClass.simpleName
        }
    }

    private fun millis(date: LocalDate) = date.mapLocalDateToGmtTimestamp()

    @Test
    fun incomesExpensesTransfersAndMovementsListWhatIsStored() {
        val wallet = account("Wallet", 100.0)
        val card = account("Card", 10.0)
        // A type 1 and a type 2 record on the wallet, each in the first category of its type.
        incomeOrExpense(wallet, 1, 250.0, firstCategory(1).id, "Salary")
        incomeOrExpense(wallet, 2, 40.0, firstCategory(2).id, "Food")
        // A 60.0 move from wallet to card, stored as two transactions with source 1 plus a
        // transfer record named "to card".
        DataHelper.createOrUpdateTransfer(transaction(wallet, 2, 1, 60.0, 0, ""), transaction(card, 1, 1, 60.0, 0, ""),
            com.prilarix.vers2.sqlite.objects.Transfer("to card", 0, 0), null)

        val incomes = open(2)
        assertEquals(listOf("Salary"), incomes.names())
        // The formatted total contains 250, from the only record this list shows.
        assertTrue(incomes.screenStateFlow.value.totalSum!!.toCharSequence(compose.activity).toString().contains("250"))
        compose.onNodeWithText(firstCategory(1).name).assertExists()
        compose.onAllNodesWithText("250.00", substring = true).onFirst().assertExists()

        assertEquals(listOf("Food"), open(3).names())
        assertEquals(listOf("to card"), open(4).names())
        // The combined list is compared as a set because only membership is asserted, not order.
        assertEquals(setOf("Salary", "Food", "to card"), open(8).names().toSet())
    }

    @Test
    fun filterByAccountCategoryAndPeriodNarrowsTheList() {
        val wallet = account("Wallet", 0.0)
        val card = account("Card", 0.0)
        val food = firstCategory(2)
        // The second top-level category of type 2; the test needs at least two such categories.
        val other = DataSource.getInstance().getAllRecords("table_category", "type = 2 and parent_id = 0")[1].objectId.toInt()
        incomeOrExpense(wallet, 2, 1.0, food.id, "wallet-food")
        incomeOrExpense(card, 2, 2.0, other, "card-other")
        // Dated 40 days ago, so the seven-day period below excludes it.
        incomeOrExpense(wallet, 2, 3.0, other, "wallet-old", millis(LocalDate.now().minusDays(40)))

        val expenses = open(3)
        assertEquals(3, expenses.items().size)
        fun filtered(filter: FilterData): Set<String?> {
            expenses.onFilterDataChanged(filter)
            // The filter is applied asynchronously, so the test waits for a state with a
            // timestamp, then sleeps 200 ms and idles the looper before reading the list.
            Screens.waitUntil { expenses.screenStateFlow.value.timestamp != null }
            Thread.sleep(200)
            Screens.idle()
            return expenses.names().toSet()
        }
        assertEquals(setOf("wallet-food", "wallet-old"), filtered(FilterData(accounts = listOf(DBHelper.getAccountById(wallet.id)))))
        assertEquals(setOf("card-other", "wallet-old"), filtered(FilterData(categories = listOf(DBHelper.getCategoryById(other)))))
        assertEquals(setOf("wallet-food", "card-other"), filtered(FilterData(
            periodInfo = PeriodInfo(showPeriod = true, date1 = LocalDate.now().minusDays(7), date2 = LocalDate.now()))))
        // Both filters together: only wallet-old matches, because card-other fails the account
        // filter and wallet-food fails the category filter.
        assertEquals(setOf("wallet-old"), filtered(FilterData(accounts = listOf(DBHelper.getAccountById(wallet.id)),
            categories = listOf(DBHelper.getCategoryById(other)))))
    }

    @Test
    fun reportByCategoryDrillsIntoACategoryAndBack() {
        val wallet = account("Wallet", 0.0)
        val food = firstCategory(2)
        incomeOrExpense(wallet, 2, 30.0, food.id, "Bread")
        incomeOrExpense(wallet, 2, 12.0, food.id, "Milk")

        lateinit var fragment: Fragment
        compose.runOnUiThread {
            Screens.current(compose.activity).replaceFragment(
                TransactionsFragment.newInstanceForReport(TransactionType.Expense, TransactionsReport.Categories))
            Screens.idle()
            fragment = Screens.current(compose.activity)
        }
        val report = Screens.viewModel<TransactionsViewModel>(fragment)
        assertTrue(report.screenStateFlow.value.totalSum!!.toCharSequence(compose.activity).toString().contains("42"))
        // Exactly one category row, because both records share one category.
        val info = report.items().filterIsInstance<CategoryInfo>().single()
        assertEquals(food.id, info.category.id)
        assertEquals(42.0, info.total, 0.001)
        // 30.0 + 12.0 = 42.0 falls entirely in that category, so its share is 100 percent.
        assertEquals(100.0, info.percent, 0.001)

        report.onItemClicked(info.category)
        // Drilling into a category sets interruptBackNavigation and makes the category's name the
        // title; going back clears the flag again.
        Screens.waitUntil { report.screenStateFlow.value.interruptBackNavigation }
        assertEquals(food.name, report.screenStateFlow.value.title.toCharSequence(compose.activity).toString())
        report.onBackClicked()
        Screens.waitUntil { !report.screenStateFlow.value.interruptBackNavigation }
    }

    @Test
    fun templatesPlanningsAndUpcomingListWhatIsStored() {
        val wallet = account("Wallet", 0.0)
        DataHelper.createOrUpdatePattern(PatternOperation().apply {
            name = "Rent template"; type = 2; source = 0; sum = 500.0; accountId = wallet.id
            categoryId = firstCategory(2).id; description = ""
        })
        DataHelper.createOrUpdatePlanning(PlanningOperation().apply {
            name = "Gym"; type = 2; source = 0; sum = 20.0; accountId = wallet.id; categoryId = firstCategory(2).id
            // A repeating planning dated today; its repeat rule string is stored as given.
            description = ""; date = millis(LocalDate.now()); repeatable = 1; repeatRule = "1:0:1"
        }, false)

        assertEquals(listOf("Rent template"), open(17).names())
        assertEquals(listOf("Gym"), open(5).names())
        val upcoming = open(6).names()
        // The upcoming list may hold several occurrences of the repeating planning, so every entry
        // must be named Gym; the assertion message prints the list on failure.
        assertTrue(upcoming.toString(), upcoming.isNotEmpty() && upcoming.all { it == "Gym" })
    }

    @Test
    fun savedFiltersKeepAStoredCustomFilterBesideOneDefault() {
        SavedFiltersRepository.saveFilter(FilterPlace.Transfers, SavedFilter.Type.Custom, "Mine", FilterData())
        val filters = SavedFiltersRepository.getSavedFilters(FilterPlace.Transfers)
        assertEquals(listOf(SavedFilter.Type.Default, SavedFilter.Type.Custom), filters.map { it.type })
        // A second read returns an equal list, so reading adds no further default filter.
        assertEquals(filters, SavedFiltersRepository.getSavedFilters(FilterPlace.Transfers))
    }

    @Test
    fun aSavedFilterReadsBackFromItsJson() {
        val filter = SavedFilter(FilterPlace.Transfers.saveName("Mine"), SavedFilter.Type.Custom, "Mine", FilterData(text = "rent"))
        assertEquals(filter, SavedFilter.fromJson(filter.toJson()))
    }
}
