/*
 * Runs as a WorkManager job that posts a launcher notification built from injected app resources.
 * Each run reports the event to Analytic, builds a PendingIntent that opens the app's launch
 * activity, registers the "Default" channel on Android O and newer, and posts the notification.
 * Text, icon, title, color and channel name all come from AppResources.
 */
package com.example.sharedmodule.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.example.sharedmodule.analytic.Analytic
import com.example.sharedmodule.log.DPLog
import com.example.sharedmodule.resources.AppResources
import org.koin.java.KoinJavaComponent.inject

class RefreshWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    /**
     * Resolved lazily from Koin's global context on first access, so Koin must be started before
     * doWork runs.
     */
    val analytic: Analytic by inject(Analytic::class.java)
    val appResources: AppResources by inject(AppResources::class.java)

    /**
     * Returns success unconditionally, so a periodic request simply waits for its next interval.
     */
    override fun doWork(): Result {
        DPLog.d("RefreshWorker showNotification")

        showNotification()

        // Indicate whether the work finished successfully with the Result
        return Result.success()
    }

    private fun showNotification() {
        analytic.onShowNotification()
        val notificationIntent = applicationContext.packageManager
            .getLaunchIntentForPackage(applicationContext.packageName)
        notificationIntent!!.addCategory(Intent.CATEGORY_LAUNCHER)
        // Start in a new task, or bring the existing task to front
        notificationIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK
                or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        // Immutable as Android 12 and newer require; ONE_SHOT lets the intent fire only once.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0, notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT
        )
        val notificationText = appResources.getNotificationText()
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(applicationContext, "Default")
                .setSmallIcon(appResources.smallNotificationIcon)
                .setContentTitle(appResources.getAppName())
                .setContentText(notificationText)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notificationText))
                .setColor(appResources.primaryColor)
                .setAutoCancel(true) //Make this notification automatically dismissed when the user touches it
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)

        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O on; the id must match the builder's "Default" channel
        // id, and re-creating an existing channel does not reset its importance.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel(
                    "Default",
                    appResources.getNotificationChannel(),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // A fixed id of 0 makes each new notification replace the previous one.
        notificationManager.notify(0, notificationBuilder.build())
    }
}
