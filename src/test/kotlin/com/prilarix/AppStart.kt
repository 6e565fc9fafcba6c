package com.prilarix

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.close
import com.prilarix.vers2.ui.MainActivityNew
import com.prilarix.vers2.ui.SplashActivity
import com.prilarix.vers2.utils.PrefRepository
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowApplication

/**
 * Starts the app as a home screen or a widget does: the launch intent to SplashActivity, then the
 * activity it starts.
 */
object AppStart {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    fun launchIntent(): Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

    private val started = mutableListOf<ActivityController<*>>()
    private var workManager: WorkManagerImpl? = null

    /**
     * Ends the activities started so far (a finished one would still show its views). The
     * WorkManager library keeps its first instance for the whole JVM, so each test's application
     * gets its own, in the app's main process as on a device (Robolectric names none).
     */
    fun launch(intent: Intent = launchIntent()): MainActivityNew {
        if (workManager == null) {
            app.applicationInfo.processName = app.packageName
            ShadowApplication.setProcessName(app.packageName)
            workManager = WorkManagerImpl(app, (app as Configuration.Provider).workManagerConfiguration)
            WorkManagerImpl.setDelegate(workManager)
        }
        started.forEach { it.pause().stop().destroy() }
        started.clear()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        started += splash
        val next = shadowOf(splash.get()).nextStartedActivity
        return Robolectric.buildActivity(MainActivityNew::class.java, next).setup().visible().also { started += it }.get()
    }

    val FragmentActivity.screen: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.fragmentContainer)

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the main looper run until [done] holds (work that finishes on other threads). */
    fun await(seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }

    /** After each test: the app keeps one settings store for the process, so it is emptied. */
    fun stop() {
        started.clear()
        workManager?.close()
        workManager = null
        WorkManagerImpl.setDelegate(null)
        PrefRepository.sharedPreferences.edit().clear().commit()
    }
}
