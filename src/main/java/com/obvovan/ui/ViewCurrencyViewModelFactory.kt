/*
 * Builds ViewCurrencyViewModel for Koin and passes it the SavedStateHandle resolved from the Scope
 * it is invoked with.
 */
package com.obvovan.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.obvovan.ui.list.currencies.ViewCurrencyViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewCurrencyViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // A new model is made on every call, but the handle is whatever the Scope supplies.
        return ViewCurrencyViewModel(
            scope.get<SavedStateHandle>()
        )
    }
}
