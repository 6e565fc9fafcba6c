/*
 * Gives Koin a function that builds a new ExportDataViewModel from the backup package, needing
 * nothing from the Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.prilarix.vers2.backup.ExportDataViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ExportDataViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        return ExportDataViewModel()
    }
}
