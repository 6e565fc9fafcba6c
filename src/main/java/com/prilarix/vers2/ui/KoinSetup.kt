package com.prilarix.vers2.ui

import android.app.Application
import com.nortetro.sharedImpl.SharedModules
import com.obvovan.appModule
import com.obvovan.ui.uiModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

@Suppress("unused")
object KoinSetup {
  private val modules = listOf(
      SharedModules.sharedModule,
      uiModule,
      appModule
  )
  @JvmStatic
  fun setup(app: Application) {
    // Koin can be started only once per process, so call setup a single time at application start.
    startKoin {
      androidLogger()
      androidContext(app)
      modules(modules)
    }
  }
}
