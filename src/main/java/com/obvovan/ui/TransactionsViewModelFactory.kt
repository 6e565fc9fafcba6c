/*
 * Creates a TransactionsViewModel from four scope lookups, the handle, the settings, a
 * TransactionsDelegate and the SyncRepository. Nothing is taken from parameters.
 */
package com.obvovan.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obvovan.domain.SyncRepository
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.list.transactions.TransactionsDelegate
import com.obvovan.ui.list.transactions.TransactionsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class TransactionsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val handle = scope.get<SavedStateHandle>()
        val settings = scope.get<CustomizingSettings>()
        // The lookups run in constructor order, and Koin's get throws on any missing definition,
        // so construction happens only after all four resolve.
        val delegate = scope.get<TransactionsDelegate>()
        val sync = scope.get<SyncRepository>()
        return TransactionsViewModel(handle, settings, delegate, sync)
    }
}
