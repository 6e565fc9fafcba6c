/*
 * Sends a review-requested event, then watches activity starts across the whole application for
 * two seconds. If the Play Core dialog wrapper activity starts in that window, it counts the
 * review dialog as likely shown and sends a second event. The callbacks property's setter handles
 * registration, so assigning null unregisters them. The wait runs in NonCancellable, so the two
 * seconds and the unregistering still happen if the activity's scope is cancelled.
 */
package com.prilarix.vers2.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.obvovan.DebugLog
import com.obvovan.domain.Analytics
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "InAppReviewAnalytics"

/**
 * Gives the runtime class name for log lines, or the text null when the receiver is null.
 */
fun Any?.getClassName() = this?.javaClass?.name ?: "null"

class InAppReviewAnalytics(
    private val application: Application
) {

  fun launchWaitingInAppReview(activity: FragmentActivity) {
    activity.lifecycleScope.launch {
      waitingInAppReview()
    }
  }

  /**
   * Each assignment unregisters the previous callbacks before registering the new ones, so at most
   * one instance is registered at a time.
   */
  private var activityLifecycleCallbacks: InAppReviewActivityLifecycleCallbacks? = null
    set(value) {
      activityLifecycleCallbacks?.let {
        application.unregisterActivityLifecycleCallbacks(it)
      }
      field = value
      value?.let {
        application.registerActivityLifecycleCallbacks(it)
      }
    }
  
  private suspend fun waitingInAppReview() {
    Analytics.sendEvent(Analytics.ImportantEvents.ReviewRequested)
    withContext(NonCancellable) {
      DebugLog.d(TAG, "Waiting for in-app review dialog to be shown")
      var shown = false
      // This fires on every start of the wrapper activity within the window, so the event can be
      // sent more than once.
      activityLifecycleCallbacks = InAppReviewActivityLifecycleCallbacks {
        shown = true
        Analytics.sendEvent(Analytics.ImportantEvents.ReviewLikelyShown)
        DebugLog.d(TAG, "In-app review dialog shown")
      }
      delay(2000)
      activityLifecycleCallbacks = null
      shown
      DebugLog.d(TAG, "Waiting for in-app review dialog finished")
    }
  }
  private inner class InAppReviewActivityLifecycleCallbacks(
      private val onReviewPossibleShown: () -> Unit
  ) : Application.ActivityLifecycleCallbacks {

    /**
     * Set when the instance is built, so the logged times are milliseconds since the window
     * opened.
     */
    val initTime = System.currentTimeMillis()
    fun timeFromInit() = System.currentTimeMillis() - initTime

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
      DebugLog.d(TAG, "onActivityCreated: ${activity.getClassName()}, timeFromInit=${timeFromInit()} ms")
    }

    override fun onActivityDestroyed(activity: Activity) {
      DebugLog.d(TAG, "onActivityDestroyed: ${activity.getClassName()}, timeFromInit=${timeFromInit()} ms")
    }

    override fun onActivityPaused(activity: Activity) {
      DebugLog.d(TAG, "onActivityPaused: ${activity.getClassName()}, timeFromInit=${timeFromInit()} ms")
    }

    override fun onActivityStarted(activity: Activity) {
      DebugLog.d(TAG, "onActivityStarted: ${activity.getClassName()}, timeFromInit=${timeFromInit()} ms")
      // Compares the exact class, so a subclass of the wrapper activity does not count.
      if (activity::class.java == PlayCoreDialogWrapperActivity::class.java) {
        onReviewPossibleShown()
      }
    }

    override fun onActivityStopped(activity: Activity) {
      DebugLog.d(TAG, "onActivityStopped: ${activity.getClassName()}, timeFromInit=${timeFromInit()} ms")
    }

    override fun onActivityResumed(activity: Activity) {
      DebugLog.d(TAG, "onActivityResumed: ${activity.getClassName()}, timeFromInit=${timeFromInit()} ms")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

  }
}
