/*
 * Robolectric tests that launch MainActivityNew through ActivityScenario and drive its overview.
 * They cover the cards drawn over stored accounts, transactions and a budget, every screen the
 * menu and add actions open, the configuration screen and whether it persists, and the auto-sync
 * warning. Records and overview settings are stored before launch so the first overview shows
 * them. The compose rule starts no activity; it only finds nodes and waits in the one the scenario
 * launched. Native graphics and fixed screen qualifiers let shoot draw real pixels and give every
 * run the same layout size, which the dp-based tap in the configuration test relies on.
 */
package com.obvovan.ui.overview

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.obvovan.data.mapLocalDateToGmtTimestamp
import com.obvovan.data.mapper.BudgetMapper
import com.obvovan.domain.Budget
import com.obvovan.domain.LimitPeriodType
import com.obvovan.domain.Type
import com.obvovan.presentation.AmountFormatter
import com.obvovan.ui.about.AboutFragment
import com.obvovan.ui.categories.list.CategoriesFragment
import com.obvovan.ui.debts.DebtsFragment
import com.obvovan.ui.edit.EditTransactionFragment
import com.obvovan.ui.list.accounts.AccountsFragment
import com.obvovan.ui.list.accounts.EditAccountFragment
import com.obvovan.ui.list.budgets.BudgetsFragment
import com.obvovan.ui.list.currencies.CurrenciesFragment
import com.obvovan.ui.list.transactions.TransactionsFragment
import com.obvovan.ui.overview.config.Item
import com.obvovan.ui.overview.config.OverviewConfigFragment
import com.obvovan.ui.overview.config.OverviewConfigRepository
import com.obvovan.ui.overview.config.OverviewConfigSettings
import com.obvovan.ui.overview.config.OverviewItemType
import com.obvovan.ui.reports.ReportsFragment
import com.obvovan.ui.settings.SettingsFragment
import com.obvovan.ui.sync.SyncFragment
import com.prilarix.R
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.sqlite.objects.Category
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.ui.MainActivityNew
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Prefs
import com.obvovan.ui.list.Screens
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The overview as MainActivityNew shows it: the cards over stored data, the screens its menu
 * opens, and its configuration.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OverviewFragmentTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The application object, used for string lookups and account writes.
     */
    private val context = ApplicationProvider.getApplicationContext<MyApplication>()

    @After
    fun closeDatabase() {
        DataSource.getInstance().close()
    }

    private fun string(id: Int) = context.getString(id)

    /**
     * Object id of the first record of a table, with an optional where clause; it throws if
     * nothing matches.
     */
    private fun firstId(table: String, where: String?) =
        DataSource.getInstance().getAllRecords(table, where)[0].objectId.toInt()

    private fun account(name: String, startBalance: Double, currencyId: Int) =
        Account(name, 0, startBalance, 1, 0, currencyId).apply {
            id = DataHelper.createOrUpdateAccount(context, this, null).toInt()
        }

    private fun save(account: Account, type: Int, sum: Double, name: String) {
        // The first category of the given type, so each income or expense goes into a category of
        // its own type.
        val category = (DataSource.getInstance().getAllRecords("table_category", "type = $type")[0] as Category).id
        // The name is passed both as the first constructor argument and as the name argument, and
        // available is set to 1 as Screens.transaction does.
        DataHelper.createOrUpdateIncomeOrExpense(
            Transaction(name, type, category, LocalDate.now().mapLocalDateToGmtTimestamp(), sum, account.id, name, 0)
                .apply { available = 1 }, null
        )
    }

    /**
     * waitForIdle lets the launched activity compose its first overview before the test inspects
     * it.
     */
    private fun launch(): ActivityScenario<MainActivityNew> =
        ActivityScenario.launch(MainActivityNew::class.java).also { compose.waitForIdle() }

    private fun ActivityScenario<MainActivityNew>.current(): Fragment {
        var fragment: Fragment? = null
        // onActivity runs the block on the main thread and returns after it, so fragment is
        // already set when read; the !! throws if the container is empty.
        onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.fragmentContainer) }
        return fragment!!
    }

    /** Two accounts, an income and an expense of today (dated as the app dates them); returns the first account. */
    private fun storeAccountsAndTransactions(currency: Int): Account {
        val wallet = account("Wallet", 100.0, currency)
        account("Card", 10.0, currency)
        save(wallet, 1, 250.0, "Pay day")
        save(wallet, 2, 40.5, "Corner shop")
        return wallet
    }

    /** Writes the window as drawn to target/screens/, as the start runner does. */
    private fun shoot(scenario: ActivityScenario<MainActivityNew>, name: String) = scenario.onActivity { activity ->
        val root = activity.window.decorView
        // The bitmap is sized to the decor view, and the whole view hierarchy is drawn into it.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        // The path is relative to the working directory; PNG is lossless, so the quality value of
        // 100 has no effect.
        FileOutputStream("target/screens/$name").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun overviewShowsBalancesTransactionsBarsTopExpensesAndBudgets() {
        val currency = firstId("table_currency", null)
        val wallet = storeAccountsAndTransactions(currency)
        // The mapper's result is cast to ValidationCompleted, so a budget the mapper rejects fails
        // the test here; the budget is a Total, ByMonth limit of 500.0 on the wallet.
        val limit = (BudgetMapper.mapToEntity(
            Budget(0, "Food budget", Type.Total, LimitPeriodType.ByMonth, 500.0, null, null, null,
                listOf(wallet.id.toLong()), currency, emptyList())
        ) as BudgetMapper.ValidationCompleted).limit
        DataHelper.createOrUpdateLimit(limit)
        val cards = listOf(OverviewItemType.Balance, OverviewItemType.RecentTransactions, OverviewItemType.Bars,
            OverviewItemType.PieChart, OverviewItemType.Budgets)
        // The card list is saved through the repository held by Koin before launch, and
        // runBlocking waits until the suspending save has finished.
        runBlocking {
            val repository = GlobalContext.get().get<OverviewConfigRepository>()
            repository.save(OverviewConfigSettings(cards.map { Item(it, null, true) }))
        }

        val scenario = launch()
        shoot(scenario, "overview-with-data.png")
        assertTrue(scenario.current() is OverviewFragment)
        // The bar card's list of days; its last entry holds today's totals, and both records are
        // dated today.
        val days = (scenario.current() as OverviewFragment).viewModel.screenState.value.items
            .filterIsInstance<OverviewItem.DaysBarsData>().single().daysBars.days
        assertEquals(40.5, days.last().expensesTotal, 0.001)
        assertEquals(250.0, days.last().incomesTotal, 0.001)
        compose.onNodeWithText(string(R.string.total_balance)).assertExists()
        // Both starting balances plus the income minus the expense: 100 + 10 + 250 - 40.5 = 319.5,
        // formatted the way the app formats amounts.
        compose.onNodeWithText(AmountFormatter.format(100.0 + 10 + 250 - 40.5), substring = true).assertExists()
        compose.onNodeWithText(string(R.string.recent_transactions)).assertExists()
        compose.onNodeWithText("Pay day").assertExists()
        compose.onNodeWithText("Corner shop").assertExists()
        compose.onNodeWithText(string(R.string.spending_and_income_trends)).assertExists()
        compose.onNodeWithText(string(R.string.top_expenses_by_category)).assertExists()
        // The budget card lies below the first screen, so the first scrollable list is scrolled
        // until the budget's text is reached.
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText("Food budget"))
        shoot(scenario, "overview-with-data-scrolled.png")
        val state = (scenario.current() as OverviewFragment).viewModel.screenState.value
        // A single pie slice, since the only expense is 40.5 in one category.
        assertEquals(40.5, state.items.filterIsInstance<OverviewItem.PieChartData>().single()
            .pieChartInfo!!.pieChartDataItems.single().total, 0.001)
    }

    @Test
    fun eachMenuItemOpensItsScreen() {
        val scenario = launch()
        // Each menu id with the fragment it must open. Id 16 is left out because it opens the full
        // menu on the overview itself.
        val expected = mapOf(
            1 to AccountsFragment::class.java, 2 to TransactionsFragment::class.java,
            3 to TransactionsFragment::class.java, 4 to TransactionsFragment::class.java,
            5 to TransactionsFragment::class.java, 6 to TransactionsFragment::class.java,
            7 to DebtsFragment::class.java, 8 to TransactionsFragment::class.java,
            9 to ReportsFragment::class.java, 10 to BudgetsFragment::class.java,
            11 to CategoriesFragment::class.java, 12 to CurrenciesFragment::class.java,
            13 to SyncFragment::class.java, 14 to SettingsFragment::class.java,
            15 to AboutFragment::class.java, 17 to TransactionsFragment::class.java,
        )
        // The default menu entry with that top item id; first throws if there is none.
        fun menu(id: Int) = OverviewDataProvider.defaultMenuItems.first { it.topItemId == id }
        // what the overview's rows call: the menu rows, their "+" buttons, the bottom pager's add items
        val actions: List<Triple<String, (OverviewViewModel) -> Unit, Class<*>>> =
            expected.map { (id, screen) -> Triple("menu $id", { vm: OverviewViewModel -> vm.onMenuItemClicked(menu(id)) }, screen) } +
                listOf(2, 3, 4).map { id -> Triple("add $id", { vm: OverviewViewModel -> vm.onItemActionClicked(menu(id)) }, EditTransactionFragment::class.java) } +
                listOf(20 to EditAccountFragment::class.java, 22 to EditTransactionFragment::class.java)
                    .map { (id, screen) -> Triple("bottom $id", { vm: OverviewViewModel -> vm.onBottomActionImemClicked(id) }, screen) }

        // Each action starts from the overview and must open the expected class. Popping the back
        // stack must then leave the overview current again, and the name labels a failing action.
        for ((name, action, screen) in actions) {
            action((scenario.current() as OverviewFragment).viewModel)
            compose.waitForIdle()
            assertEquals(name, screen, scenario.current().javaClass)
            scenario.onActivity { it.supportFragmentManager.popBackStackImmediate() }
            compose.waitForIdle()
            assertTrue(name, scenario.current() is OverviewFragment)
        }

        // 16, the full menu, stays on the overview
        val overview = scenario.current() as OverviewFragment
        // Id 16 only sets fullMenu in the overview's state; waitUntil gives that up to five
        // seconds.
        overview.viewModel.onMenuItemClicked(menu(16))
        compose.waitUntil(5_000) { overview.viewModel.screenState.value.fullMenu }
        assertTrue(scenario.current() is OverviewFragment)
    }

    @Test
    fun configurationShowsOnTheOverviewAndStaysAfterARestart() {
        storeAccountsAndTransactions(firstId("table_currency", null))
        val scenario = launch()
        val balance = string(R.string.total_balance_by_general_accounts)
        val recent = string(R.string.recent_transactions)
        val debts = string(R.string.DebtorsAndCreditorsTitle)
        // The configuration list is found as the node that supports scrolling to an index.
        val list = hasScrollToIndexAction()
        // the add/remove button sits at the start of each row of the configuration list
        fun toggle(text: String) {
            compose.onNode(list).performScrollToNode(hasText(text))
            // Vertical centre of the row's text in root coordinates; the tap lands 21 dp from the
            // left edge at that height.
            val y = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.center.y
            compose.onRoot().performTouchInput { click(Offset(21.dp.toPx(), y)) }
            compose.waitForIdle()
        }

        // The configuration entry is scrolled into view on the overview before it is clicked.
        compose.onNodeWithText(string(R.string.dashboard_configuration)).performScrollTo().performClick()
        compose.waitForIdle()
        assertTrue(scenario.current() is OverviewConfigFragment)
        toggle(debts)       // hide a menu item
        toggle(recent)      // show two cards: each added one goes after the last shown item
        toggle(balance)
        toggle(recent)      // off and on again: now below the balance card
        toggle(recent)
        compose.onNode(list).performScrollToNode(hasText(string(R.string.use_primary_color_for_icons)))
        compose.onNodeWithText(string(R.string.use_primary_color_for_icons)).performClick()
        compose.onNodeWithText(string(R.string.save)).performClick()
        // Saving leads back to the overview, and the test allows five seconds for that.
        compose.waitUntil(5_000) { scenario.current() is OverviewFragment }

        fun check() {
            compose.waitForIdle()
            val state = (scenario.current() as OverviewFragment).viewModel.screenState.value
            assertTrue(state.usePrimaryColorFoIcons)
            compose.onNodeWithText(debts).assertDoesNotExist()
            val balances = state.items.indexOfFirst { it is OverviewItem.Balances }
            // The balances card must exist and come before the recent-transactions card. If recent
            // transactions were missing, indexOfFirst would give -1, the range would be empty and
            // the check would fail.
            assertTrue(balances in 0 until state.items.indexOfFirst { it is OverviewItem.RecentTransactionsData })
        }
        check()
        // recreate rebuilds the activity, so the second check runs against a rebuilt activity and
        // its overview.
        scenario.recreate()
        check()
    }

    @Test
    fun autoSyncWarningStaysWhenTheFullMenuIsOpenedAndClosed() {
        // The interrupted flag is set before launch, so the overview produces a bottom message
        // once it has started.
        Prefs.setAutoSyncInterrupted(context, true)
        val model = (launch().current() as OverviewFragment).viewModel
        Screens.waitUntil { model.screenState.value.bottomMessageCenterItem != null }
        val warning = model.screenState.value.bottomMessageCenterItem
        model.onMenuItemClicked(OverviewDataProvider.defaultMenuItems.first { it.topItemId == 16 })
        Screens.waitUntil { model.screenState.value.fullMenu }
        model.onBackClicked()
        Screens.waitUntil { !model.screenState.value.fullMenu }
        // The warning after closing the full menu must equal the one shown before it was opened.
        assertEquals(warning, model.screenState.value.bottomMessageCenterItem)
    }
}
