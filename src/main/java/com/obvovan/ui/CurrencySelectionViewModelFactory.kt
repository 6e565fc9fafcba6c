/*
 * Builds CurrencySelectionViewModel for Koin from a Currency and a CurrenciesInteractor, both
 * resolved from the calling Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.obvovan.data.currencies.CurrenciesInteractor
import com.obvovan.domain.Currency
import com.obvovan.ui.currency.CurrencySelectionViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CurrencySelectionViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // Arguments resolve left to right, so a missing Currency binding throws before the
        // interactor is looked up.
        return CurrencySelectionViewModel(
            scope.get<Currency>(),
            scope.get<CurrenciesInteractor>()
        )
    }
}
