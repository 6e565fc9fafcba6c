/*
 * Gives Koin a function that builds a new CategoriesViewModel each time it runs, with no
 * dependencies resolved from the Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.obvovan.ui.categories.list.CategoriesViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CategoriesViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        return CategoriesViewModel()
    }
}
