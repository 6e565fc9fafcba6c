/*
 * Creates an AppearanceSettingsViewModel from the scope's SavedStateHandle and
 * CustomizingSettings, making a new instance on every invoke without reading the parameters.
 */
package com.obvovan.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.settings.AppearanceSettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppearanceSettingsViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // Koin's get throws if the scope has no definition for the type, so no view model is built
        // when either dependency is missing.
        val handle = scope.get<SavedStateHandle>()
        val settings = scope.get<CustomizingSettings>()
        return AppearanceSettingsViewModel(handle, settings)
    }
}
