/*
 * Creates an EditTransactionViewModel from three scope lookups: the SavedStateHandle, the shared
 * CustomizingSettings and an EditTransactionDelegate. The parameters argument is not read.
 */
package com.obvovan.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.edit.EditTransactionDelegate
import com.obvovan.ui.edit.EditTransactionViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class EditTransactionViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val handle = scope.get<SavedStateHandle>()
        val settings = scope.get<CustomizingSettings>()
        // The delegate comes from the same scope as the handle, so whether it is shared or fresh
        // depends on how it is declared in Koin.
        val delegate = scope.get<EditTransactionDelegate>()
        return EditTransactionViewModel(handle, settings, delegate)
    }
}
