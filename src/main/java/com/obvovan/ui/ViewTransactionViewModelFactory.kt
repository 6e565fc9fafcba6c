/*
 * Builds ViewTransactionViewModel for Koin from a SavedStateHandle, CustomizingSettings and a
 * ViewTransactionDelegate, all three resolved from the calling Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.view.ViewTransactionDelegate
import com.obvovan.ui.view.ViewTransactionViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewTransactionViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // Lookups run in argument order, so Koin reports the first missing binding among the three
        // and constructs nothing.
        return ViewTransactionViewModel(
            scope.get<SavedStateHandle>(),
            scope.get<CustomizingSettings>(),
            scope.get<ViewTransactionDelegate>()
        )
    }
}
