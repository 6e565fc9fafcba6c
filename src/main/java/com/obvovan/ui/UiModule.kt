/*
 * Registers the UI layer's objects with Koin so that screens and other code can obtain them by
 * type instead of building them by hand. Each constructor reference is resolved by looking up
 * every parameter's type in the container, which may draw on other loaded modules. The kind of
 * entry sets the lifetime: singleOf keeps one shared instance, factoryOf makes a new one on each
 * request, and viewModel entries are tied to the owner that requests them. Two entries build their
 * object in a lambda because they read arguments the caller passes at lookup time.
 */
package com.obvovan.ui

import com.prilarix.vers2.backup.ExportDataViewModel
import com.prilarix.vers2.ui.MainActivityViewModel
import com.prilarix.vers2.ui.sync.RegisterViewModel
import com.prilarix.vers2.ui.sync.ResetFinancePMPasswordViewModel
import com.prilarix.vers2.ui.sync.UserLoginViewModel
import com.obvovan.data.SyncRepositoryImpl
import com.obvovan.data.currencies.CurrenciesInteractor
import com.obvovan.domain.Currency
import com.obvovan.domain.SyncRepository
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.accounts.AccountsSelectionDialogViewModel
import com.obvovan.ui.accounts.MultipleAccountsSelectionDialogViewModel
import com.obvovan.ui.categories.CategoriesSelectionDialogViewModel
import com.obvovan.ui.categories.EditCategoryViewModel
import com.obvovan.ui.categories.ViewCategoryViewModel
import com.obvovan.ui.categories.list.CategoriesViewModel
import com.obvovan.ui.currency.CurrencySelectionViewModel
import com.obvovan.ui.debts.DebtsViewModel
import com.obvovan.ui.edit.EditTransactionDelegate
import com.obvovan.ui.edit.EditTransactionViewModel
import com.obvovan.ui.home.HomeViewModel
import com.obvovan.ui.list.accounts.AccountsViewModel
import com.obvovan.ui.list.accounts.EditAccountViewModel
import com.obvovan.ui.list.accounts.ViewAccountViewModel
import com.obvovan.ui.list.budgets.BudgetsViewModel
import com.obvovan.ui.list.budgets.EditBudgetViewModel
import com.obvovan.ui.list.budgets.ViewBudgetViewModel
import com.obvovan.ui.list.currencies.CurrenciesViewModel
import com.obvovan.ui.list.currencies.EditCurrencyViewModel
import com.obvovan.ui.list.currencies.ViewCurrencyViewModel
import com.obvovan.ui.list.languages.LanguagesViewModel
import com.obvovan.ui.list.loaders.LoadMovementsUseCase
import com.obvovan.ui.list.loaders.LoadPlanningsUseCase
import com.obvovan.ui.list.loaders.LoadRecentTransactionsUseCase
import com.obvovan.ui.list.loaders.LoadTemplatesUseCase
import com.obvovan.ui.list.loaders.LoadTransactionsByCategoriesUseCase
import com.obvovan.ui.list.loaders.LoadTransactionsUseCase
import com.obvovan.ui.list.loaders.LoadTransfersListUseCase
import com.obvovan.ui.list.loaders.LoadTransfersUseCase
import com.obvovan.ui.list.loaders.LoadUpcomingUseCase
import com.obvovan.ui.list.transactions.TransactionsDelegate
import com.obvovan.ui.list.transactions.TransactionsViewModel
import com.obvovan.ui.overview.OverviewViewModel
import com.obvovan.ui.overview.config.OverviewConfigRepository
import com.obvovan.ui.overview.config.OverviewConfigRepositoryImpl
import com.obvovan.ui.overview.config.OverviewConfigViewModel
import com.obvovan.ui.settings.AppearanceSettingsViewModel
import com.obvovan.ui.settings.ReminderViewModel
import com.obvovan.ui.sync.SyncViewModel
import com.obvovan.ui.view.ViewTransactionDelegate
import com.obvovan.ui.view.ViewTransactionViewModel
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.viewModelOf
import org.koin.dsl.module

val UiModule = module {
    // One instance serves the whole container, so any state CustomizingSettings holds is shared by
    // every consumer.
    singleOf(::CustomizingSettings)

    // Loader use cases are factories, so each injection point receives its own fresh instance and
    // none of them can share state through it.
    factoryOf(::LoadTransfersListUseCase)
    factoryOf(::LoadTransfersUseCase)
    factoryOf(::LoadTransactionsUseCase)
    factoryOf(::LoadRecentTransactionsUseCase)
    factoryOf(::LoadTransactionsByCategoriesUseCase)
    factoryOf(::LoadTemplatesUseCase)
    factoryOf(::LoadPlanningsUseCase)
    factoryOf(::LoadUpcomingUseCase)
    factoryOf(::LoadMovementsUseCase)
    // bind makes the single instance resolvable both as the implementation and as the interface,
    // and both lookups return the same object.
    singleOf(::SyncRepositoryImpl) { bind<SyncRepository>() }
    singleOf(::OverviewConfigRepositoryImpl) { bind<OverviewConfigRepository>() }
    // Delegates are factories, so each view model that injects one gets a separate delegate rather
    // than sharing one.
    factoryOf(::TransactionsDelegate)
    factoryOf(::EditTransactionDelegate)
    factoryOf(::CurrenciesInteractor)

    factoryOf(::ViewTransactionDelegate)

    // viewModelOf creates the instance through Koin's ViewModel factory, so it lives as long as
    // the requesting owner's ViewModelStore and survives configuration changes instead of being
    // rebuilt on each lookup.
    viewModelOf(::MainActivityViewModel)
    viewModelOf(::BillingActivityViewMode)
    viewModelOf(::ViewTransactionViewModel)
    viewModelOf(::EditTransactionViewModel)
    viewModelOf(::TransactionsViewModel)


    viewModelOf(::AppearanceSettingsViewModel)


    viewModelOf(::HomeViewModel)

    viewModelOf(::UserLoginViewModel)
    viewModelOf(::AccountsViewModel)
    viewModelOf(::EditAccountViewModel)
    viewModelOf(::ViewAccountViewModel)
    viewModelOf(::ResetFinancePMPasswordViewModel)
    viewModelOf(::RegisterViewModel)
    viewModelOf(::ExportDataViewModel)
    // The currency parameter is optional here
    viewModel { parameters ->
        CurrencySelectionViewModel(
            parameters.getOrNull<Currency>(),
            get()
        )
    }
    // The currency selection entry above reads its Currency with getOrNull, so a lookup without
    // parameters passes null, while its second argument comes from the container by type.
    viewModelOf(::SyncViewModel)
    viewModelOf(::OverviewViewModel)
    viewModelOf(::BudgetsViewModel)
    viewModelOf(::LanguagesViewModel)
    viewModelOf(::CurrenciesViewModel)
    viewModelOf(::EditCurrencyViewModel)
    viewModelOf(::ViewCurrencyViewModel)
    viewModelOf(::ViewCategoryViewModel)
    viewModelOf(::EditCategoryViewModel)
    viewModelOf(::CategoriesViewModel)
    viewModelOf(::ReminderViewModel)
    viewModelOf(::OverviewConfigViewModel)
    // Unlike the currency entry, args is read with params.get(), so the caller must supply it
    // through parametersOf; a lookup without it makes resolution fail.
    viewModel { params ->
        CategoriesSelectionDialogViewModel(
            args = params.get()
        )
    }
    // These remaining view models need no caller-supplied parameters; every constructor argument
    // is found by type.
    viewModelOf(::AccountsSelectionDialogViewModel)
    viewModelOf(::MultipleAccountsSelectionDialogViewModel)
    viewModelOf(::ViewBudgetViewModel)
    viewModelOf(::EditBudgetViewModel)

    viewModelOf(::DebtsViewModel)
}
