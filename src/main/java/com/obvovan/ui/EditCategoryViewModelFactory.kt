/*
 * Builds EditCategoryViewModel for Koin, handing it the SavedStateHandle resolved from the calling
 * Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.obvovan.ui.categories.EditCategoryViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EditCategoryViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // The Scope must offer a SavedStateHandle binding, or Koin throws before the model exists.
        return EditCategoryViewModel(
            scope.get<SavedStateHandle>()
        )
    }
}
