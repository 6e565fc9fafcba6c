/*
 * Builds a HomeViewModel from the SavedStateHandle, CustomizingSettings and SyncRepository
 * resolved from the Koin scope, passing them positionally to the constructor. A new instance is
 * made per invoke, and parameters is ignored.
 */
package com.obvovan.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obvovan.domain.SyncRepository
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.home.HomeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HomeViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        val handle = scope.get<SavedStateHandle>()
        val settings = scope.get<CustomizingSettings>()
        val sync = scope.get<SyncRepository>()
        return HomeViewModel(handle, settings, sync)
    }
}
