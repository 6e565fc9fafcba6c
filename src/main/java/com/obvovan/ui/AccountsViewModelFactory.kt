/*
 * Builds an AccountsViewModel by resolving the shared CustomizingSettings from the Koin scope. Its
 * Function2 shape matches Koin's definition lambda, so it can be registered directly, and it
 * ignores the passed parameters.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.list.accounts.AccountsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AccountsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val settings = scope.get<CustomizingSettings>()
        return AccountsViewModel(settings)
    }
}
