/*
 * Builds SyncViewModel for Koin from the SyncRepository resolved out of the calling Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.obvovan.domain.SyncRepository
import com.obvovan.ui.sync.SyncViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SyncViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        // Each call makes a new model; a missing repository binding makes Koin throw.
        return SyncViewModel(
            scope.get<SyncRepository>()
        )
    }
}
