/*
 * Declares a Koin module that binds AppResources and Analytic to one shared instance each. The
 * AppResources instance is built with the Android context that Koin was started with.
 */
package com.nortetro.sharedImpl

import com.nortetro.sharedImpl.analytic.AnalyticImpl
import com.nortetro.sharedImpl.resources.AppResourcesImpl
import com.example.sharedmodule.analytic.Analytic
import com.example.sharedmodule.resources.AppResources
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

object SharedModules {

    val sharedModule = module {
        single<AppResources> { AppResourcesImpl(androidContext()) }
        single<Analytic> { AnalyticImpl() }
    }
}
