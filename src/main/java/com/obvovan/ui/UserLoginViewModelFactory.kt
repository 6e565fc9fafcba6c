/*
 * Returns a new UserLoginViewModel on each invoke, using neither the scope nor the parameters,
 * since its constructor takes no dependencies.
 */
package com.obvovan.ui

import androidx.lifecycle.ViewModel
import com.prilarix.vers2.ui.sync.UserLoginViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class UserLoginViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel = UserLoginViewModel()
}
