/*
 * Gives Koin a function that builds a new MultipleAccountsSelectionDialogViewModel on each call,
 * with no dependencies taken from the Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.obvovan.ui.accounts.MultipleAccountsSelectionDialogViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MultipleAccountsSelectionDialogViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
       return MultipleAccountsSelectionDialogViewModel()
    }
}
