/*
 * Builds EditCurrencyViewModel for Koin and passes it the SavedStateHandle resolved from the Scope
 * it is invoked with.
 */
package com.obvovan.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.obvovan.ui.list.currencies.EditCurrencyViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EditCurrencyViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // A fresh model is made per call, but the handle is whatever the Scope supplies.
        return EditCurrencyViewModel(
            scope.get<SavedStateHandle>()
        )
    }
}
