/*
 * Builds OverviewViewModel for Koin from six dependencies resolved out of the calling Scope: the
 * overview config repository, sync repository, customizing settings and three transaction-loading
 * use cases.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.obvovan.domain.SyncRepository
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.list.loaders.LoadRecentTransactionsUseCase
import com.obvovan.ui.list.loaders.LoadTransactionsByCategoriesUseCase
import com.obvovan.ui.list.loaders.LoadTransactionsUseCase
import com.obvovan.ui.overview.OverviewViewModel
import com.obvovan.ui.overview.config.OverviewConfigRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OverviewViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // The lookups run in argument order and are positional, so reordering them must match the
        // constructor's parameter order; Koin throws at the first absent binding, and no model is
        // built.
        return OverviewViewModel(
            scope.get<OverviewConfigRepository>(),
            scope.get<SyncRepository>(),
            scope.get<CustomizingSettings>(),
            scope.get<LoadRecentTransactionsUseCase>(),
            scope.get<LoadTransactionsByCategoriesUseCase>(),
            scope.get<LoadTransactionsUseCase>()
        )
    }
}
