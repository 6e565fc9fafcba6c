/*
 * Builds LanguagesViewModel for Koin, passing it the CustomizingSettings resolved from the calling
 * Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.list.languages.LanguagesViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LanguagesViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // If the Scope has no CustomizingSettings binding, Koin throws here and no model is built.
        return LanguagesViewModel(
            scope.get<CustomizingSettings>()
        )
    }
}
