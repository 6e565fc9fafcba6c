/*
 * Schedules or cancels a daily reminder job that runs RefreshWorker every 24 hours, starting at
 * the time of day read from AppResources. The first run is delayed until the next occurrence of
 * that time at least one minute away, and the unique work name lets each call replace the earlier
 * schedule.
 */
package com.example.sharedmodule.notification

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.example.sharedmodule.date.SharedDateUtils
import com.example.sharedmodule.log.DPLog
import com.example.sharedmodule.resources.AppResources
import org.koin.java.KoinJavaComponent.inject
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class RefreshWorkerManager(
    private val androidContext: Context,
) {
    private val appResources: AppResources by inject(AppResources::class.java)

    fun refreshWorker() {
        if (appResources.isDailyReminderEnabled()) {
            val dailyReminderTime = appResources.getDailyReminderTime()
            val hourString = dailyReminderTime.first
            val minuteString = dailyReminderTime.second

            val currentCalendar = Calendar.getInstance()
            val reminderCalendar = Calendar.getInstance()
            SharedDateUtils.fillCalendarByTime(reminderCalendar, hourString, minuteString)

            // Schedule the next notification to the next day if less than 1 minute from now
            if ((reminderCalendar.timeInMillis - currentCalendar.timeInMillis) < MIN_TIME_TO_NEXT_REMINDER.toLong(
                    DurationUnit.MILLISECONDS
                )
            ) {
                // Example: reminder 08:00 and now 07:59:30 give 30 s, under a minute, so it moves
                // to 08:00 tomorrow; now 09:00 gives a negative gap and also rolls over.
                reminderCalendar.add(Calendar.DAY_OF_MONTH, 1) // Move to the next day
            }

            val remindInMillis =
                (reminderCalendar.timeInMillis - currentCalendar.timeInMillis)
            DPLog.d("Remind in " + remindInMillis + " ms")
            val workRequest =
                PeriodicWorkRequestBuilder<RefreshWorker>(24, TimeUnit.HOURS)
                    .setInitialDelay(remindInMillis, TimeUnit.MILLISECONDS)
                    .build()
            // REPLACE cancels any existing "reminderWorker" schedule and enqueues this one, so
            // calling refreshWorker after a time change resets the first delay.
            WorkManager.getInstance(androidContext)
                .enqueueUniquePeriodicWork(
                    "reminderWorker",
                    ExistingPeriodicWorkPolicy.REPLACE,
                    workRequest
                )
        } else {
            // Cancel the scheduled reminder work if the daily reminder is disabled
            WorkManager.getInstance(androidContext).cancelUniqueWork("reminderWorker")
        }
    }
    private companion object {
        /**
         * Smallest lead time for today's reminder; anything closer runs tomorrow.
         */
        private val MIN_TIME_TO_NEXT_REMINDER = 1.toDuration(DurationUnit.MINUTES)
    }
}
