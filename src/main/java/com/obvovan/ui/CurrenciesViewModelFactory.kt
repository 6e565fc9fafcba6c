/*
 * Builds CurrenciesViewModel for Koin from the CurrenciesInteractor resolved out of the calling
 * Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.obvovan.data.currencies.CurrenciesInteractor
import com.obvovan.ui.list.currencies.CurrenciesViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CurrenciesViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // The interactor is looked up on every call, so a missing binding surfaces only when this
        // model is first requested.
        return CurrenciesViewModel(
            scope.get<CurrenciesInteractor>()
        )
    }
}
