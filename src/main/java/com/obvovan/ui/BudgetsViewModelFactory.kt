/*
 * Builds BudgetsViewModel for Koin, passing it the CustomizingSettings resolved from the Scope it
 * is invoked with.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.list.budgets.BudgetsViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BudgetsViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // Koin throws here, before construction, if no CustomizingSettings is bound.
        return BudgetsViewModel(
            scope.get<CustomizingSettings>()
        )
    }
}
