/*
 * Builds OverviewConfigViewModel for Koin from an OverviewConfigRepository and
 * CustomizingSettings, both resolved from the calling Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.overview.config.OverviewConfigRepository
import com.obvovan.ui.overview.config.OverviewConfigViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class OverviewConfigViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // The repository is resolved first, so its missing binding is the one Koin reports if both
        // are absent.
        return OverviewConfigViewModel(
            scope.get<OverviewConfigRepository>(),
            scope.get<CustomizingSettings>()
        )
    }
}
