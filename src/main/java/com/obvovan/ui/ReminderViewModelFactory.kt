/*
 * Gives Koin a function that builds a new ReminderViewModel on each call, with no dependencies
 * resolved from the Scope.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel

import com.obvovan.ui.settings.ReminderViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ReminderViewModelFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
        return ReminderViewModel()
    }
}
