/*
 * Checks that the Koin graph started by MyApplication can build every screen's ViewModel and every
 * other definition it holds. The resolve helper turns a screen's argument Bundle into a
 * SavedStateHandle and passes it as the first Koin parameter, with any extra parameters after it.
 * The first test saves an account, an expense and a budget, so the view screens that take ids get
 * rows that exist. It then resolves each ViewModel with its screen's arguments, the two selection
 * dialogs with their own parameters, and finally each non-ViewModel bean definition. The second
 * test drives AppearanceSettingsViewModel and reads the stored dark mode back through
 * OldThemeUtils.
 */
package com.obvovan.ui

import android.os.Bundle
import com.obvovan.theme.OldThemeUtils
import com.obvovan.ui.settings.DarkMode
import org.koin.core.annotation.KoinInternalApi
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obvovan.domain.TransactionType
import com.obvovan.ui.accounts.AccountsSelectionDialogViewModel
import com.obvovan.ui.accounts.MultipleAccountsSelectionDialogViewModel
import com.obvovan.ui.categories.CategoriesSelectionArgs
import com.obvovan.ui.categories.CategoriesSelectionDialogViewModel
import com.obvovan.ui.categories.EditCategoryFragment
import com.obvovan.ui.categories.EditCategoryViewModel
import com.obvovan.ui.categories.ViewCategoryViewModel
import com.obvovan.ui.categories.list.CategoriesViewModel
import com.obvovan.ui.currency.CurrencySelectionViewModel
import com.obvovan.ui.debts.DebtsViewModel
import com.obvovan.ui.edit.EditTransactionFragment
import com.obvovan.ui.edit.EditTransactionViewModel
import com.obvovan.ui.home.HomeViewModel
import com.obvovan.ui.list.accounts.AccountsViewModel
import com.obvovan.ui.list.accounts.EditAccountFragment
import com.obvovan.ui.list.accounts.EditAccountViewModel
import com.obvovan.ui.list.accounts.ViewAccountFragment
import com.obvovan.ui.list.accounts.ViewAccountViewModel
import com.obvovan.ui.list.budgets.BudgetsViewModel
import com.obvovan.ui.list.budgets.EditBudgetViewModel
import com.obvovan.ui.list.budgets.ViewBudgetViewModel
import com.obvovan.ui.list.currencies.CurrenciesViewModel
import com.obvovan.ui.list.currencies.EditCurrencyViewModel
import com.obvovan.ui.list.currencies.ViewCurrencyViewModel
import com.obvovan.ui.list.languages.LanguagesViewModel
import com.obvovan.ui.list.transactions.TransactionsFragment
import com.obvovan.ui.list.transactions.TransactionsViewModel
import com.obvovan.ui.overview.OverviewViewModel
import com.obvovan.ui.overview.config.OverviewConfigViewModel
import com.obvovan.ui.settings.AppearanceSettingsViewModel
import com.obvovan.ui.settings.ReminderViewModel
import com.obvovan.ui.sync.SyncViewModel
import com.obvovan.ui.view.ViewTransactionFragment
import com.obvovan.ui.view.ViewTransactionViewModel
import com.prilarix.vers2.backup.ExportDataViewModel
import com.prilarix.vers2.sqlite.DataHelper
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.sqlite.objects.Category
import com.prilarix.vers2.sqlite.objects.Limit
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.ui.MainActivityViewModel
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.ui.sync.RegisterViewModel
import com.prilarix.vers2.ui.sync.ResetFinancePMPasswordViewModel
import com.prilarix.vers2.ui.sync.UserLoginViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

/**
 * The Koin graph that MyApplication starts gives every screen its ViewModel, built with the
 * arguments the screen hands over (its fragment's arguments become the SavedStateHandle).
 */
@RunWith(RobolectricTestRunner::class)
class UiModuleTest {

    @After
    fun closeDatabase() {
        // The DataSource singleton would otherwise keep this test's database open into the next
        // one.
        DataSource.getInstance().close()
    }

    private fun resolve(type: KClass<out ViewModel>, arguments: Bundle? = null, vararg extra: Any): ViewModel =
        GlobalContext.get().get(type, null) {
            // createHandle copies each key of the Bundle into the handle; null arguments give an
            // empty handle. The handle is always the first parameter, and any extras follow in
            // order.
            parametersOf(SavedStateHandle.createHandle(null, arguments), *extra)
        }

    @Test
    fun everyScreenGetsItsViewModel() {
        val currencyId = DataSource.getInstance().getAllRecords("table_currency", null)[0].objectId.toInt()
        // A type-2 category, the same type the transaction below is saved with.
        val category = DataSource.getInstance().getAllRecords("table_category", "type = 2")[0] as Category
        val account = Account("Wallet", 0, 100.0, 1, 0, currencyId)
        account.id = DataHelper.createOrUpdateAccount(MyApplication.getInstance(), account, null).toInt()
        val transactionId = DataHelper.createOrUpdateIncomeOrExpense(
            Transaction("", 2, category.id, System.currentTimeMillis(), 12.5, account.id, "t", 0).apply { available = 1 }, null)
        // The returned id lets the budget view screen load a stored budget.
        val budgetId = DataHelper.createOrUpdateLimit(Limit().apply {
            name = "Food"; typeLimit = "LimitForMonth"; sum = 300.0; categoryIds = listOf(category.id); this.currencyId = currencyId
        })

        // Each entry pairs a ViewModel class with the Bundle its screen would pass; null means the
        // screen passes no arguments. Where a fragment's newInstance can be built here, its own
        // arguments are used, so the keys match what the screen really sends.
        val screens: Map<KClass<out ViewModel>, Bundle?> = mapOf(
            MainActivityViewModel::class to null,
            BillingActivityViewMode::class to null,
            OverviewViewModel::class to null,
            OverviewConfigViewModel::class to null,
            HomeViewModel::class to null,
            AccountsViewModel::class to null,
            ViewAccountViewModel::class to ViewAccountFragment.newInstance(account.id.toLong()).arguments,
            EditAccountViewModel::class to EditAccountFragment.newInstance(account.id.toLong()).arguments,
            CategoriesViewModel::class to null,
            ViewCategoryViewModel::class to bundleOf("id" to category.id.toLong()),
            EditCategoryViewModel::class to EditCategoryFragment.newInstance(TransactionType.Expense).arguments,
            CurrenciesViewModel::class to null,
            ViewCurrencyViewModel::class to bundleOf("id" to currencyId),
            EditCurrencyViewModel::class to null,
            BudgetsViewModel::class to null,
            ViewBudgetViewModel::class to bundleOf("id" to budgetId),
            EditBudgetViewModel::class to null,
            // the arguments of TransactionsFragment.newInstance(Expense) and EditTransactionFragment.newInstanceByType(Expense);
            // building those fragments needs Firebase Performance, which this manifest does not register
            TransactionsViewModel::class to bundleOf(TransactionsFragment.KEY_TRANSACTION_TYPE to TransactionType.Expense),
            ViewTransactionViewModel::class to ViewTransactionFragment.newInstanceForTransaction(transactionId).arguments,
            EditTransactionViewModel::class to bundleOf(
                EditTransactionFragment.KEY_TRANSACTION_TYPE to TransactionType.Expense,
                EditTransactionFragment.KEY_ITEM_TO_CREATE to EditTransactionFragment.ItemToCreate.Transaction),
            DebtsViewModel::class to null,
            AppearanceSettingsViewModel::class to null,
            LanguagesViewModel::class to null,
            ReminderViewModel::class to null,
            SyncViewModel::class to null,
            UserLoginViewModel::class to null,
            RegisterViewModel::class to null,
            ResetFinancePMPasswordViewModel::class to null,
            ExportDataViewModel::class to null,
            AccountsSelectionDialogViewModel::class to null,
            MultipleAccountsSelectionDialogViewModel::class to null,
        )
        for ((type, arguments) in screens) {
            // Comparing exact classes also fails when a definition hands back some other ViewModel
            // type for the requested class.
            assertEquals(type, resolve(type, arguments)::class)
        }
        // the dialogs' own parameters: the categories dialog needs its args, the currency one may go without
        resolve(CategoriesSelectionDialogViewModel::class, null, CategoriesSelectionArgs(TransactionType.Expense, null, null, false))
        resolve(CurrencySelectionViewModel::class)

        // and everything else in the graph: use cases, repositories, delegates
        val koin = GlobalContext.get()
        // The registry keeps one entry for each key a definition is registered under, so one
        // definition can show up several times. distinct() resolves each definition once, and the
        // filter leaves out the ViewModels already covered above.
        @OptIn(KoinInternalApi::class)
        val others = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { !ViewModel::class.java.isAssignableFrom(it.primaryType.java) }
        for (definition in others) {
            // Each definition gets a SavedStateHandle parameter, so one that takes a handle can
            // still be built; a definition that takes no parameters does not read it.
            koin.get<Any>(definition.primaryType, definition.qualifier) { parametersOf(SavedStateHandle()) }
        }
    }

    @Test
    fun appearanceSettingsSaveTheDarkMode() {
        // a first save, with no colour theme chosen yet, stores the mode the theme reads
        for (mode in listOf(DarkMode.DARK, DarkMode.LIGHT)) {
            (resolve(AppearanceSettingsViewModel::class) as AppearanceSettingsViewModel).apply {
                changeDarkMode(mode)
                // The mode passes from the ViewModel to the theme only when save is clicked;
                // changeDarkMode on its own is not followed by an assertion.
                onSaveClicked()
            }
            assertEquals(mode, OldThemeUtils.getDarkMode())
        }
    }
}
