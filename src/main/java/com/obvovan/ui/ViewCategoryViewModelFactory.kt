/*
 * Builds ViewCategoryViewModel for Koin, handing it the SavedStateHandle resolved from the calling
 * Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.obvovan.ui.categories.ViewCategoryViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewCategoryViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // The Scope must supply a SavedStateHandle binding, or Koin throws before the model
        // exists.
        return ViewCategoryViewModel(
            scope.get<SavedStateHandle>()
        )
    }
}
