/*
 * Creates an EditBudgetViewModel whose only dependency is the SavedStateHandle resolved from the
 * Koin scope. The parameters argument is not used, and each call returns a new instance.
 */
package com.obvovan.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obvovan.ui.list.budgets.EditBudgetViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EditBudgetViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val handle = scope.get<SavedStateHandle>()
        return EditBudgetViewModel(handle)
    }
}
