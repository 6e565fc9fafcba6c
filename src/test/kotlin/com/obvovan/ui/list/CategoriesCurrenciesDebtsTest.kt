/*
 * Runs the categories, currencies, debts and languages screens the way the app opens them, on the
 * database the app starts with plus debts seeded by a helper. Each test starts the activity
 * through Screens, reaches a screen by menu or by replaceFragment, and then calls that screen's
 * view model directly. Loads that finish asynchronously are awaited with Screens.waitUntil, and
 * navigations with Screens.idle, before the test reads state. Picker view models are built
 * directly or taken from Koin and checked apart from any screen, and the database is closed after
 * each test.
 */
package com.obvovan.ui.list

import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Arrear
import com.prilarix.vers2.ui.main2.CreateOrEditArrearFragment
import com.prilarix.vers2.ui.main2.ViewArrearFragment
import com.prilarix.vers2.utils.Prefs
import com.obvovan.data.DBHelper
import com.obvovan.data.mapper.CategoryMapper
import com.obvovan.data.mapper.CurrencyMapper
import com.obvovan.domain.TransactionType
import com.obvovan.ui.categories.CategoriesSelectionArgs
import com.obvovan.ui.categories.CategoriesSelectionDialogViewModel
import com.obvovan.ui.categories.EditCategoryFragment
import com.obvovan.ui.categories.EditCategoryViewModel
import com.obvovan.ui.categories.EditCategoryFieldId
import com.obvovan.ui.categories.ViewCategoryFragment
import com.obvovan.ui.categories.ViewCategoryViewModel
import com.obvovan.ui.categories.list.CategoriesFragment
import com.obvovan.ui.categories.list.CategoriesViewModel
import com.obvovan.ui.currency.CurrencySelectionViewModel
import com.obvovan.ui.debts.DebtsFragment
import com.obvovan.ui.edit.EditScreenButtons
import com.obvovan.ui.list.Screens.account
import com.obvovan.ui.list.Screens.transaction
import com.obvovan.ui.list.currencies.CurrenciesFragment
import com.obvovan.ui.list.currencies.CurrenciesViewModel
import com.obvovan.ui.list.currencies.EditCurrencyFieldId
import com.obvovan.ui.list.currencies.EditCurrencyFragment
import com.obvovan.ui.list.currencies.EditCurrencyViewModel
import com.obvovan.ui.list.currencies.ViewCurrencyFragment
import com.obvovan.ui.list.currencies.ViewCurrencyViewModel
import com.obvovan.ui.list.languages.LanguagesFragment
import com.obvovan.ui.list.languages.LanguagesViewModel
import com.prilarix.vers2.ui.replaceFragment
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.prilarix.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Categories, currencies, debts and languages screens opened as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class CategoriesCurrenciesDebtsTest {

    /**
     * Closes the shared DataSource singleton after every test, so no open connection is carried
     * into the next one.
     */
    @After
    fun closeDatabase() = DataSource.getInstance().close()

    @get:Rule val compose = createEmptyComposeRule()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun categoriesTabsExpandReorderViewEditAndPicker() {
        val activity = Screens.start()
        val fragment = Screens.menu(activity, 11) as CategoriesFragment
        val model = Screens.viewModel<CategoriesViewModel>(fragment)
        // Categories load asynchronously, and before they arrive the list is empty.
        Screens.waitUntil { model.screenState.value.categories.categories.isNotEmpty() }
        assertTrue(model.screenState.value.categories.categories.all { it.type == TransactionType.Income })
        // the tab mark (a stripe 3 dp high at the tabs' foot) stands under the shown type's tab
        val root = activity.window.decorView
        // Draws the whole window, with its Compose tabs, into a bitmap so the pixels under each
        // tab can be compared.
        val drawn = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // A tab counts as marked when the pixel 2 dp above the bottom of its text node's bounds
        // differs from the pixel just below the node's top; at the default density that is 2 px
        // above the bottom.
        fun marked(tab: Int) = compose.onNodeWithText(activity.getString(tab)).fetchSemanticsNode().boundsInWindow.let {
            drawn.getPixel(it.center.x.toInt(), (it.bottom - 2 * activity.resources.displayMetrics.density).toInt()) !=
                drawn.getPixel(it.center.x.toInt(), it.top.toInt() + 1) }
        assertTrue(marked(R.string.incomes) && !marked(R.string.expenses))
        // Switching the type updates state at once, so the expense categories are read with no
        // wait.
        model.onTransactionTypeSelected(TransactionType.Expense)
        val expenses = model.screenState.value.categories
        assertTrue(expenses.categories.all { it.type == TransactionType.Expense })

        // Picks the first expense category that some other category names as its parent, so there
        // are children for the expand step to reveal.
        val parent = expenses.categories.first { c -> expenses.categories.any { it.parent?.id == c.id } }
        val collapsed = expenses.flattenCategoriesTree.size
        model.onExpandButtonClicked(parent)
        // Expanding adds the parent's children to the flattened tree, so it gets longer.
        assertTrue(model.screenState.value.categories.flattenCategoriesTree.size > collapsed)

        // The swap needs at least two top-level expense categories, and roots[0] would throw
        // without them.
        val roots = expenses.categories.filter { it.parent == null }
        val swapped = expenses.categories.map {
            when (it.id) {
                // The two roots trade orderId values while every other category keeps its own.
                roots[0].id -> it.copy(orderId = roots[1].orderId)
                roots[1].id -> it.copy(orderId = roots[0].orderId)
                else -> it
            }
        }
        model.onSortingCompletedClicked(expenses.copy(categories = swapped))
        // After saving, the test expects the former second root to hold the lowest orderId among
        // the stored top-level expense categories.
        assertEquals(roots[1].id, DBHelper.getCategoriesForTree(TransactionType.Expense)
            .filter { it.parent == null }.minBy { it.orderId }.id)

        model.onCategorySelected(parent)
        Screens.idle()
        val view = Screens.viewModel<ViewCategoryViewModel>(Screens.current(activity) as ViewCategoryFragment)
        assertEquals(parent.name, view.screenState.value.category.name)
        view.onEditClicked()
        Screens.idle()
        val edit = Screens.viewModel<EditCategoryViewModel>(Screens.current(activity) as EditCategoryFragment)
        edit.onFieldValueChanged(EditCategoryFieldId.Name, "")
        edit.onButtonClicked(EditScreenButtons.Save)
        // Clearing the name gives exactly one error field, Name, and nothing is saved.
        assertEquals(listOf(CategoryMapper.ValidationError.Field.Name), edit.screenState.value.fields)
        edit.onFieldValueChanged(EditCategoryFieldId.Name, "Groceries")
        edit.onButtonClicked(EditScreenButtons.Save)
        assertEquals("Groceries", DBHelper.getCategoryByIdLegacy(parent.id).name)

        // the picker for a parent leaves out the category itself and its children
        val picker = CategoriesSelectionDialogViewModel(CategoriesSelectionArgs(TransactionType.Expense, forCategory = parent))
        val offered = picker.screenState.value.categories.flattenCategoriesTree.map { it.category.id }
        assertTrue(offered.isNotEmpty())
        assertFalse(offered.contains(parent.id))
    }

    @Test
    fun currenciesListViewEditAndPicker() {
        val activity = Screens.start()
        val fragment = Screens.menu(activity, 12) as CurrenciesFragment
        val model = Screens.viewModel<CurrenciesViewModel>(fragment)
        // The currency list is usable only once loading is false.
        Screens.waitUntil { !model.screenState.value.loading }
        val stored = DBHelper.getCurrencyById(Screens.firstCurrency())
        assertTrue(model.screenState.value.currencies.contains(stored))

        model.onCurrencyClicked(stored)
        Screens.idle()
        val view = Screens.viewModel<ViewCurrencyViewModel>(Screens.current(activity) as ViewCurrencyFragment)
        assertEquals(stored, view.screenState.value.currency)
        view.onEditClicked()
        Screens.idle()
        val edit = Screens.viewModel<EditCurrencyViewModel>(Screens.current(activity) as EditCurrencyFragment)
        // A name of a single space is refused just like an empty one.
        edit.onFieldValueChanged(EditCurrencyFieldId.Name, " ")
        edit.onButtonClicked(EditScreenButtons.Save)
        assertTrue(edit.screenState.value.fields.contains(CurrencyMapper.ValidationError.Field.Name))
        edit.onFieldValueChanged(EditCurrencyFieldId.Name, "Home money")
        edit.onButtonClicked(EditScreenButtons.Save)
        assertEquals("Home money", DBHelper.getCurrencyByIdLegacy(stored.id).name)

        // Koin builds the currency picker with a single null parameter.
        val picker = GlobalContext.get().get<CurrencySelectionViewModel> { parametersOf(null) }
        Screens.waitUntil { !picker.selectionState.value.loading }
        picker.onQueryChanged("Home mon")
        // The partial query matches only the renamed currency, so exactly its id is left.
        assertEquals(listOf(stored.id), picker.selectionState.value.currencies.map { it.id })
    }

    /**
     * Each debt gets its own account holding 1000, and the Long returned by createArrear is later
     * compared with the list's debt ids.
     */
    private fun debt(name: String, sum: Double): Long {
        val wallet = account("Wallet $name", 1000.0)
        val arrear = Arrear().apply {
            this.name = name; accountId = wallet.id; description = ""; date = System.currentTimeMillis(); available = 1
        }
        return DataHelper.createArrear(activityContext(), arrear, transaction(wallet, 2, 2, sum, 0, ""))
    }

    /**
     * Returns the application singleton, passed to createArrear as its context.
     */
    private fun activityContext() = com.prilarix.vers2.ui.MyApplication.getInstance()

    @Test
    fun debtsListWithTotalsArchiveRestoreAndLegacyScreens() {
        val james = debt("James", 700.0)
        debt("Anna", 50.0)
        val activity = Screens.start()
        val fragment = Screens.menu(activity, 7) as DebtsFragment
        val state = fragment.viewModel.screenStateFlow.value
        assertEquals(setOf("James", "Anna"), state.debts.map { it.name }.toSet())
        // The two debts of 700 and 50 give one total whose first value is -750.
        assertEquals(-750.0, state.totals.single().first, 0.001)

        // Archiving moves James out of visibleItems and into hiddenDebts; passing false restores
        // it.
        fragment.viewModel.onArchiveRestore(james, true)
        assertEquals(listOf("Anna"), fragment.viewModel.screenStateFlow.value.visibleItems.map { it.name })
        assertEquals(listOf("James"), fragment.viewModel.screenStateFlow.value.hiddenDebts.map { it.name })
        fragment.viewModel.onArchiveRestore(james, false)
        assertEquals(2, fragment.viewModel.screenStateFlow.value.visibleItems.size)

        // state was read before the archive round trip, and James is looked up in it by the id the
        // helper returned.
        fragment.viewModel.onDebtClicked(state.debts.first { it.id == james })
        Screens.idle()
        assertTrue(Screens.current(activity) is ViewArrearFragment)
        // Back to the debts list, so the create action runs from the list screen.
        activity.supportFragmentManager.popBackStackImmediate()
        fragment.viewModel.onCreateDebtClicked()
        Screens.idle()
        assertTrue(Screens.current(activity) is CreateOrEditArrearFragment)
    }

    @Test
    fun choosingALanguageSavesItAndRelaunches() {
        val activity = Screens.start()
        Screens.current(activity).replaceFragment(LanguagesFragment())
        Screens.idle()
        val model = Screens.viewModel<LanguagesViewModel>(Screens.current(activity))
        // The locales offered must include one with code de.
        val german = model.locales().first { it.localeCode == "de" }
        model.onLocaleClicked(german)
        Screens.idle()
        // The choice is stored under language_key before the app restarts.
        assertEquals("de", Prefs.getPreference("language_key"))
        assertTrue(activity.isFinishing)
        // Relaunching finishes this activity and starts the component from the package's launch
        // intent.
        assertEquals(activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!.component,
            shadowOf(activity).nextStartedActivity.component)
    }
}
