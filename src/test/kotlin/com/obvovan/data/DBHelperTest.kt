/*
 * Seeds a fresh Robolectric database through DataHelper, then reads it back through DBHelper and
 * the mappers the Compose screens use. It checks account balances, the category tree, debts as
 * DebtsViewModel shows them, and planned transfers. Every test clears MappersCache before it runs
 * and closes the DataSource singleton after it, so no mapped object from an earlier database
 * survives. The helpers account, movement and category insert rows and return their ids for the
 * assertions.
 */
package com.obvovan.data

import com.obvovan.domain.TransactionType
import com.obvovan.ui.debts.DebtsViewModel
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.sqlite.objects.Arrear
import com.prilarix.vers2.sqlite.objects.Category
import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.ui.MyApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/**
 * Stored rows as the Compose screens receive them: through DBHelper and the mappers.
 */
@RunWith(RobolectricTestRunner::class)
class DBHelperTest {

    private val context = MyApplication.getInstance()
    /**
     * Read on first use from the current database. It takes the first currency row, so at least
     * one currency must already exist.
     */
    private val currencyId by lazy { DataSource.getInstance().getAllRecords("table_currency", null)[0].objectId.toInt() }

    // The cache lives as long as the process; each test's database is new.
    @Before
    fun clearCache() = MappersCache.clearCache()

    @After
    fun closeDatabase() = DataSource.getInstance().close()

    private fun account(name: String, startBalance: Double) = Account(name, 0, startBalance, 1, 0, currencyId).apply {
        // The returned row id is stored on the object; later helpers and edits pass it as the
        // account's id.
        id = DataHelper.createOrUpdateAccount(context, this, null).toInt()
    }

    private fun movement(account: Account, type: Int, sum: Double, categoryId: Int = 0, source: Int = 0) =
        Transaction("", type, categoryId, System.currentTimeMillis(), sum, account.id, "t$sum", source).apply { available = 1 }

    private fun category(name: String, type: TransactionType, parentId: Int): Int {
        DataHelper.createOrUpdateCategory(null, Category(name, type.id, 1, 0, parentId))
        // The category's id is found again by its name, so every name in a test must be unique and
        // free of single quotes, because it is placed straight into the SQL condition.
        return (DataSource.getInstance().getAllRecords("table_category", "name = '$name'")[0] as Category).id
    }

    @Test
    fun accountBalanceIsStartBalancePlusMovements() {
        val wallet = account("Wallet", 100.0)
        DataHelper.createOrUpdateIncomeOrExpense(movement(wallet, 1, 250.0), null)
        DataHelper.createOrUpdateIncomeOrExpense(movement(wallet, 2, 40.5), null)

        val item = DBHelper.getAccountItemDataById(wallet.id)
        assertEquals("Wallet", item.account.name)
        assertEquals(currencyId, item.account.currency.id)
        assertEquals(100.0, item.starBalance, 0.001)
        // Type 1 adds to the balance and type 2 subtracts: 100 + 250 − 40.5 = 309.5.
        assertEquals(100 + 250 - 40.5, item.balance, 0.001)

        // an edit reaches the screens, though the mapped account was cached
        DBHelper.getAccountById(wallet.id)
        DataHelper.createOrUpdateAccount(context, wallet.apply { name = "Purse" }, null)
        // The renamed value comes back, which shows that the save did not leave the old cached
        // name in place.
        assertEquals("Purse", DBHelper.getAccountById(wallet.id).name)
    }

    @Test
    fun categoriesFormATreeWithTheirChildren() {
        val food = category("Trip", TransactionType.Expense, 0)
        val lunch = category("Hotel", TransactionType.Expense, food)
        category("Breakfast", TransactionType.Expense, lunch)

        val tree = DBHelper.buildCategoryTree(DBHelper.getCategoriesForTree(TransactionType.Expense))
        val foodItem = tree.single { it.category.id == food }
        assertEquals(listOf("Hotel"), foodItem.children.map { it.category.name })
        // fullName joins the whole chain from the root, with " > " between the names.
        assertEquals("Trip > Hotel > Breakfast", foodItem.children[0].children.single().category.fullName)
        // only expense categories, each once
        val all = generateSequence(tree) { level -> level.flatMap { it.children }.takeIf { it.isNotEmpty() } }.flatten().toList()
        assertEquals(all.size, all.map { it.category.id }.toSet().size)
        assert(all.all { it.category.type == TransactionType.Expense })
    }

    @Test
    fun debtShowsItsMovementsOnTheDebtsScreen() {
        val wallet = account("Wallet", 1000.0)
        val arrear = Arrear().apply {
            name = "James"; accountId = wallet.id; description = ""; available = 1
            date = 1706659200000L // 2024-01-31, GMT midnight
        }
        // The debt starts with a 700 expense (type 2) from the wallet, tagged with source 2.
        arrear.id = DataHelper.createArrear(context, arrear, movement(wallet, 2, 700.0, source = 2))
        // A 300 income repayment follows, so the debt's result is 300 − 700 = −400.
        DataHelper.createOrUpdateArrearRepayment(context, arrear, movement(wallet, 1, 300.0, source = 2), true)

        // Koin supplies the ViewModel's constructor argument from the graph that MyApplication
        // started.
        val state = DebtsViewModel(GlobalContext.get().get()).screenStateFlow.value
        val debt = state.debts.single()
        assertEquals("James", debt.name)
        assertEquals(LocalDate.of(2024, 1, 31), debt.date)
        assertEquals("Wallet", debt.account.name)
        assertEquals(300.0 - 700.0, debt.resultBalance, 0.001)
        // There is only one debt, so the per-currency total is its own −400 with the wallet's
        // currency symbol.
        assertEquals(listOf(kotlin.Pair(-400.0, debt.account.currency.symbol)), state.totals)
    }

    @Test
    fun aPlannedTransferReadsBackAsAnExpenseLegAndAnIncomeLeg() {
        val wallet = account("Wallet", 100.0)
        val card = account("Card", 0.0)
        val id = DataHelper.createOrUpdatePlanning(PlanningOperation().apply {
            name = "To card"; source = 1; type = 2; sum = 30.0; accountId = wallet.id; sum2 = 30.0; accountId2 = card.id
            // repeatRule "0" is the rule with no repeat. The date is today at GMT midnight.
            description = ""; date = LocalDate.now().mapLocalDateToGmtTimestamp(); repeatRule = "0"
        }, false)

        // The stored planning comes back split into two legs: the source account's leg reads as an
        // expense and the target's as an income.
        val transfer = DBHelper.getPlanningById(id).transfer!!
        assertEquals(TransactionType.Expense, transfer.transactionFrom!!.type)
        assertEquals(TransactionType.Income, transfer.transactionTo!!.type)
    }
}
