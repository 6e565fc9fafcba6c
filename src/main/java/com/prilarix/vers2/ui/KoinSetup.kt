/*
 * Starts Koin for the application with Android logging, the application as the Android context,
 * and the shared, UI and app modules.
 */
package com.prilarix.vers2.ui

import android.app.Application
import com.nortetro.sharedImpl.SharedModules
import com.obvovan.AppModule
import com.obvovan.ui.UiModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

@Suppress("unused")
object KoinSetup {
  private val modules = listOf(
      SharedModules.sharedModule,
      UiModule,
      AppModule
  )
  /**
   * JvmStatic lets Java call this as a static method. startKoin fails if Koin is already running,
   * so call it once.
   */
  @JvmStatic
  fun setup(app: Application) {
    startKoin {
      androidLogger()
      androidContext(app)
      modules(modules)
    }
  }
}
