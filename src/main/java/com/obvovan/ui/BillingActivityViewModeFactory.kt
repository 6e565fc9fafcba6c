/*
 * Builds BillingActivityViewMode for Koin and passes it the Context resolved from the calling
 * Scope.
 */
package com.obvovan.ui

import android.content.Context

import androidx.lifecycle.ViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BillingActivityViewModeFactory: Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, it: ParametersHolder): ViewModel {
       // Each call creates a new instance and takes a fresh Context lookup.
       return BillingActivityViewMode(
           scope.get<Context>()
       )
    }
}
