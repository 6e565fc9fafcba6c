/*
 * Runs the overview's accounts and budgets screens under Robolectric on records each test stores
 * first, and checks drawn pixels of the account balance graph. Each flow test follows the same
 * order: it seeds rows through the Screens helpers, starts the activity, opens a screen, and
 * drives that screen's view model directly. After each navigation or save it waits on Screens.idle
 * or Screens.waitUntil before reading state, the database or the current fragment. The graph tests
 * build a bare ComponentActivity through drawnGraph and look for rows and columns of exactly blue
 * pixels in the bitmap it returns.
 */
package com.obvovan.ui.list

import com.prilarix.R
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourceAccountsCover
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.sqlite.objects.Limit
import com.prilarix.vers2.ui.replaceFragment
import com.prilarix.vers2.utils.Prefs
import com.obvovan.data.DBHelper
import com.obvovan.data.mapper.AccountMapper
import com.obvovan.domain.Budget
import com.obvovan.domain.LimitPeriodType
import com.obvovan.ui.list.Screens.account
import com.obvovan.ui.list.Screens.firstCategory
import com.obvovan.ui.list.Screens.incomeOrExpense
import com.obvovan.ui.list.accounts.AccountsFragment
import com.obvovan.ui.list.accounts.AccountsViewModel
import com.obvovan.ui.list.accounts.EditAccountFragment
import com.obvovan.ui.list.accounts.EditAccountViewModel
import com.obvovan.ui.list.accounts.ViewAccountFragment
import com.obvovan.ui.list.accounts.ViewAccountViewModel
import com.obvovan.ui.list.accounts.graph.HorizontalGraphPosition
import com.obvovan.ui.list.budgets.BudgetsFragment
import com.obvovan.ui.list.budgets.BudgetsViewModel
import com.obvovan.ui.list.budgets.EditBudgetFieldId
import com.obvovan.ui.list.budgets.EditBudgetFragment
import com.obvovan.ui.list.budgets.EditBudgetViewModel
import com.obvovan.ui.list.budgets.ViewBudgetFragment
import com.obvovan.ui.list.budgets.ViewBudgetViewModel
import com.obvovan.ui.list.transactions.TransactionsFragment
import com.obvovan.ui.overview.OverviewFragment
import com.obvovan.ui.overview.OverviewViewModel
import com.obvovan.ui.edit.EditScreenButtons
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color.BLUE
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import com.obvovan.ui.list.accounts.AccountGraph
import com.obvovan.ui.list.accounts.GraphAppearance
import com.obvovan.ui.list.accounts.GraphCover
import com.telronia.graphners.core.GraphObject
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The accounts and budgets screens opened from the overview, on stored records. */
@RunWith(RobolectricTestRunner::class)
class AccountsAndBudgetsTest {
    /**
     * An empty compose rule starts no activity of its own; it only lets onNodeWithText find nodes
     * in whatever Compose content the started activity shows.
     */
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Closes the shared DataSource singleton after every test, so no open connection is carried
     * into the next one.
     */
    @After
    fun closeDatabase() = DataSource.getInstance().close()

    /**
     * The test reads these names in the order the query returns them, and the reordering asserts
     * depend on that order.
     */
    private fun activeAccountNames() =
        DataSourceAccountsCover().getAllAccounts("active = 1", true).map { (it as Account).name }

    @Test
    fun accountsListReorderViewWithGraphAndHistoryThenDeleteAfterConfirm() {
        // The wallet's balance of 70 later on comes from its start of 100 less the 30 recorded
        // here.
        val wallet = account("Wallet", 100.0)
        account("Card", 10.0)
        incomeOrExpense(wallet, 2, 30.0, firstCategory(2).id, "Food")
        val activity = Screens.start()

        val list = Screens.menu(activity, 1) as AccountsFragment
        val accounts = list.viewModel.screenStateFlow.value
        assertEquals(listOf("Wallet", "Card"), accounts.accounts.map { it.account.name })
        assertEquals(70.0, accounts.accounts[0].balance, 0.001)
        // The single totals string should hold 80, which is Wallet's 70 plus Card's 10.
        assertTrue(accounts.totals.toString(), accounts.totals.single().contains("80"))

        list.viewModel.onSortingCompletedClicked(accounts.accounts.reversed())
        // The new order is saved off the test thread, so the test polls the stored order instead
        // of reading it at once.
        Screens.waitUntil { activeAccountNames() == listOf("Card", "Wallet") }
        // sorting mode ends with the Done button in the top bar
        list.viewModel.onSortingClicked()
        compose.onNodeWithText(activity.getString(R.string.done)).performClick()
        assertEquals(false, list.viewModel.screenStateFlow.value.sortingInProgress)

        list.viewModel.onAccountClicked(accounts.accounts.first { it.account.name == "Wallet" }.account)
        // Lets the fragment transaction started by the click run before the current fragment is
        // read.
        Screens.idle()
        val view = Screens.current(activity) as ViewAccountFragment
        val viewModel = Screens.viewModel<ViewAccountViewModel>(view)
        assertEquals(70.0, viewModel.screenStateFlow.value.accountItemData.balance, 0.001)
        assertNotNull(viewModel.screenStateFlow.value.graphObjects)
        viewModel.onHistoryClicked()
        Screens.idle()
        assertTrue(Screens.current(activity) is TransactionsFragment)
        // Returns from the history list to the account view, whose view model is still held in
        // viewModel.
        activity.supportFragmentManager.popBackStackImmediate()
        Screens.idle()

        viewModel.onDeleteCLicked()
        Screens.idle()
        // Delete only opens a confirmation dialog, so both accounts are still active until its OK
        // button is pressed.
        assertEquals(listOf("Card", "Wallet"), activeAccountNames())
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btn_ok)!!.performClick()
        Screens.idle()
        // Once confirmed, Wallet is no longer returned by the active = 1 query.
        assertEquals(listOf("Card"), activeAccountNames())
    }

    @Test
    fun accountIsCreatedAndRenamedButAnEmptyNameIsRefused() {
        val activity = Screens.start()
        (Screens.current(activity) as OverviewFragment).handleEvent(OverviewViewModel.Event.NavigateByBottomItemAction(20))
        Screens.idle()
        val create = Screens.viewModel<EditAccountViewModel>(Screens.current(activity) as EditAccountFragment)
        // Saving needs a currency, which the create screen loads asynchronously, so the test waits
        // until one is set.
        Screens.waitUntil { create.screenStateFlow.value.currency != null }
        create.setName("")
        create.onSaveClicked(activity)
        // An empty name is refused with a Name field error, and the assert on the next line shows
        // that nothing was stored.
        assertTrue(create.screenStateFlow.value.fields!!.contains(AccountMapper.ValidationError.Field.Name))
        assertTrue(activeAccountNames().isEmpty())

        create.setName("Savings")
        create.setAmount("50")
        create.onSaveClicked(activity)
        Screens.idle()
        val saved = DataSourceAccountsCover().getAllAccounts("active = 1", true).single() as Account
        assertEquals("Savings", saved.name)
        // The amount typed on the create screen is stored as the account's start balance.
        assertEquals(50.0, saved.startBalance, 0.001)
        assertTrue(Screens.current(activity) is OverviewFragment)

        // Opens the edit screen for the stored id, the same way the app opens it for an existing
        // account.
        Screens.current(activity).replaceFragment(EditAccountFragment.newInstance(saved.id.toLong()))
        Screens.idle()
        val edit = Screens.viewModel<EditAccountViewModel>(Screens.current(activity))
        edit.setName("Savings box")
        edit.onSaveClicked(activity)
        Screens.idle()
        assertEquals(listOf("Savings box"), activeAccountNames())
    }

    @Test
    fun savingAnAccountWithoutProKeepsTheStoredDeactivatedAccounts() {
        val wallet = account("Wallet", 100.0)
        // The preference is set before the activity starts, so the edit screen opens with it
        // already stored.
        Prefs.savePreference("DEACTIVATED_ACCOUNT_IDS", "77")
        val activity = Screens.start()
        Screens.current(activity).replaceFragment(EditAccountFragment.newInstance(wallet.id.toLong()))
        Screens.idle()
        val edit = Screens.viewModel<EditAccountViewModel>(Screens.current(activity))
        edit.setName("Wallet 2")
        edit.onSaveClicked(activity)
        Screens.idle()
        assertEquals(listOf("Wallet 2"), activeAccountNames())
        // Saving an account leaves this preference's value unchanged.
        assertEquals("77", Prefs.getPreference("DEACTIVATED_ACCOUNT_IDS"))
    }

    @Test
    fun budgetIsCreatedListedWithTotalsViewedAndEdited() {
        val wallet = account("Wallet", 0.0)
        val food = firstCategory(2)
        incomeOrExpense(wallet, 2, 30.0, food.id, "Food")
        val activity = Screens.start()
        (Screens.current(activity) as OverviewFragment).handleEvent(
            OverviewViewModel.Event.NavigateToCreateBudget(EditBudgetViewModel.LimitDataType.ByCategory))
        Screens.idle()
        val create = Screens.viewModel<EditBudgetViewModel>(Screens.current(activity) as EditBudgetFragment)
        create.onFieldValueChanged(EditBudgetFieldId.Name, "Food budget")
        create.onFieldValueChanged(EditBudgetFieldId.Amount, "200")
        create.onButtonClicked(EditScreenButtons.Save)
        // Name and amount alone are not enough: with no period, categories or currency chosen,
        // Save reports error fields.
        assertTrue(create.screenState.value.errorFields.isNotEmpty())
        create.onBudgetPeriodTypeSelected(LimitPeriodType.ByMonth)
        create.onCategoriesSelected(listOf(DBHelper.getCategoryById(food.id)))
        create.onCurrencySelected(DBHelper.getCurrencyById(Screens.firstCurrency()))
        create.onButtonClicked(EditScreenButtons.Save)
        Screens.idle()
        // Exactly one row in table_limits is expected, with the sum of 200 typed on the form.
        val limit = DataSource.getInstance().getAllRecords("table_limits", null).single() as Limit
        assertEquals(200.0, limit.sum, 0.001)

        // The flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, and with a null name it
        // pops every back-stack entry.
        activity.supportFragmentManager.popBackStackImmediate(null, 1)
        val list = Screens.menu(activity, 10) as BudgetsFragment
        val budgets = Screens.viewModel<BudgetsViewModel>(list).screenState.value
        assertEquals(listOf("Food budget"), budgets.budgets.map { it.budget.name })

        Screens.viewModel<BudgetsViewModel>(list).onBudgetClicked(budgets.budgets[0].budget)
        Screens.idle()
        val view = Screens.viewModel<ViewBudgetViewModel>(Screens.current(activity) as ViewBudgetFragment)
        assertEquals("Food budget", view.screenState.value.budget.name)
        view.onEditClicked()
        Screens.idle()
        val edit = Screens.viewModel<EditBudgetViewModel>(Screens.current(activity) as EditBudgetFragment)
        edit.onFieldValueChanged(EditBudgetFieldId.Amount, "250")
        edit.onButtonClicked(EditScreenButtons.Save)
        Screens.idle()
        // Saving the edit updates the same limit row instead of adding another, so single() still
        // succeeds and reads 250.
        assertEquals(250.0, (DataSource.getInstance().getAllRecords("table_limits", null).single() as Limit).sum, 0.001)
    }

    @Test
    fun accountGraphDraggedPastTheLastDayShowsAsManyDays() {
        // A window from index 0 to 4 over indices 0 to 10.
        val window = HorizontalGraphPosition(0f, 4f, maxIndex = 10, minDaysForSlider = 1f, defaultDaysWidth = 4f)
        val dragged = window.scrollToStartIndex(8f)
        // Starting at 8 with a width of 4 would end at 12, past maxIndex 10, so the window is
        // pushed back to 6..10 and keeps its width of 4.
        assertEquals(6f to 10f, dragged.startIndex to dragged.endIndex)
    }

    /** The balance graph drawn alone at its own size: white, its points blue, nothing else coloured. */
    private fun drawnGraph(graph: @Composable (GraphAppearance) -> Unit): Bitmap {
        // Except for the blue points and the white colour, every colour is transparent, so blue
        // pixels in the bitmap can come only from the points.
        val look = GraphAppearance(Color.Transparent, Color.Transparent, 1.dp, false, Color.Transparent, true,
            Color.Blue, Color.White, 3.dp)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Clipping to the box keeps anything drawn outside the graph's bounds out of the bitmap.
        val view = ComposeView(activity).apply { setContent { Box(Modifier.clipToBounds()) { graph(look) } } }
        // A WRAP_CONTENT height makes the view take the graph's own height, and the foot offsets
        // asserted below depend on that.
        activity.setContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Lets composition and layout finish so the view has a non-zero width and height before a
        // bitmap is made from them.
        Screens.idle()
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /**
     * Only exact opaque blue counts, and the rows come in ascending y, so first() is the topmost
     * blue row and last() the bottom one.
     */
    private fun Bitmap.blueRows() = (0 until height).filter { y -> (0 until width).any { getPixel(it, y) == BLUE } }

    /**
     * NATIVE graphics mode makes Robolectric really rasterize drawing, which the pixel checks in
     * this test and the next two need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun accountGraphDrawsTheLowestBalanceOnTheLowestLabelRow() {
        val drawn = drawnGraph { GraphCover(it, listOf(120.0, 480.0).map { v -> GraphObject(value = v) }) }
        // the lowest label (120) stands 24 dp above the graph's foot (a dp is a pixel at the default
        // density), and so does the point of 120, whose lowest blue row is within its 3 dp radius
        assertEquals(drawn.height - 24f, drawn.blueRows().last().toFloat(), 3f)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun accountGraphOfOnlyNegativeBalancesDrawsItsPointsOnTheGraph() {
        val drawn = drawnGraph { GraphCover(it, listOf(-480.0, -120.0).map { v -> GraphObject(value = v) }) }
        // -480 on the lowest label row, 24 dp above the foot; -120 in the graph above it
        assertEquals(drawn.height - 24f, drawn.blueRows().last().toFloat(), 3f)
        // A topmost blue row below row 0 shows that the -120 point is drawn inside the bitmap and
        // not cut off at its top edge.
        assertTrue(drawn.blueRows().first() > 0)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    fun accountGraphDraggedFortyPixelsMovesItsPointsFortyPixels() {
        fun pointsAcross(drag: Float): List<Int> {
            val drawn = drawnGraph {
                AccountGraph(Modifier.fillMaxWidth().height(200.dp), listOf(1, 2, 3), listOf(100, 101),
                    List(3) { GraphObject(value = 100.0) }, 1, it, Offset(drag, 0f))
            }
            // The row halfway between the top and bottom blue rows passes through the middle of
            // the points.
            val row = drawn.blueRows().let { (it.first() + it.last()) / 2 }
            // A left edge is a blue pixel whose left neighbour is not blue; x starts at 1 so that
            // it - 1 is always a valid column.
            return (1 until drawn.width).filter { drawn.getPixel(it, row) == BLUE && drawn.getPixel(it - 1, row) != BLUE }
        }
        // each point's left edge along the row through the points, before and after a drag to the left
        assertEquals(pointsAcross(0f).take(2).map { it - 40 }, pointsAcross(-40f).take(2))
    }
}
