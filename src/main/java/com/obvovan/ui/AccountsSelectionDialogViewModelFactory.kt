/*
 * Hands Koin a function of a Scope and its parameters that builds a brand-new
 * AccountsSelectionDialogViewModel, with no dependencies, on every call.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.obvovan.ui.accounts.AccountsSelectionDialogViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AccountsSelectionDialogViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        return AccountsSelectionDialogViewModel()
    }
}
