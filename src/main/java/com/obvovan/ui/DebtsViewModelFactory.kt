/*
 * Builds a DebtsViewModel by resolving CustomizingSettings from the Koin scope. Each invoke makes
 * a new instance, and the ParametersHolder argument is never read.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.debts.DebtsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DebtsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val settings = scope.get<CustomizingSettings>()
        return DebtsViewModel(settings)
    }
}
