/*
 * Robolectric tests for the reminder notification along two paths. One creates a reminder row
 * through DataSourceReminderCover and runs FinancePMService with ACTION_START_REMINDER. It checks
 * the alarm the service schedules, then runs the alarm's own intent through the service to post
 * the notification. The other starts ReminderFirebaseService's job with and without a stored
 * reminder time and watches for the same notification id.
 */
package com.prilarix

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.prilarix.service.FinancePMService
import com.prilarix.service.ReminderFirebaseService
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourceReminderCover
import com.prilarix.vers2.utils.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The reminder job: a reminder row becomes an alarm of FinancePMService, which on that alarm
 * posts the reminder notification; the job service the dispatcher runs posts it the same way.
 */
@RunWith(RobolectricTestRunner::class)
class ReminderTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Shadow of the notification manager, read by id in both tests.
     */
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    @After
    fun closeDatabase() {
        DataSource.getInstance().close()
    }

    /**
     * Builds and creates the intent service and calls handleIntent directly, so the work runs on
     * the test thread before the call returns.
     */
    private fun handle(intent: Intent) =
        Robolectric.buildIntentService(FinancePMService::class.java, intent).create().handleIntent()

    @Test
    fun reminderRowBecomesAnAlarmOnWhichTheServicePostsTheNotification() {
        // One hour ahead, so the alarm lies in the future and its trigger time can be compared
        // exactly.
        val at = System.currentTimeMillis() + 3_600_000L
        // The returned id is passed to the service as REMINDER_ID.
        val id = DataSourceReminderCover.getInstance(app).getReminderId(1, 7L, at)
        handle(Intent(app, FinancePMService::class.java).setAction(FinancePMService.ACTION_START_REMINDER)
            .putExtra(FinancePMService.REMINDER_ID, id))

        val alarm = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).peekNextScheduledAlarm()!!
        assertEquals(at, alarm.triggerAtTime)
        // savedIntent is the intent inside the alarm's PendingIntent, the one the system would
        // deliver when the alarm fires.
        val fired = shadowOf(alarm.operation).savedIntent
        assertEquals(FinancePMService.ACTION_SHOW_REMINDER, fired.action)
        // Scheduling posts nothing; the notification comes only when the fired intent is handled.
        assertNull(notifications.getNotification(2001))

        handle(fired)
        val notification = notifications.getNotification(2001)!!
        assertEquals(app.getString(R.string.ReminderText), notification.extras.getString(Notification.EXTRA_TEXT))
        val opens = shadowOf(notification.contentIntent).savedIntent
        // Tapping the notification opens an intent with START_FROM_NOTIFICATION set to true.
        assertTrue(opens.getBooleanExtra(ReminderFirebaseService.START_FROM_NOTIFICATION, false))
    }

    @Test
    fun jobPostsTheNotificationOnlyWhileAReminderTimeIsSet() {
        val job = Robolectric.buildService(ReminderFirebaseService::class.java).create().get()

        // With no time stored the job must post nothing; the fixed 500 ms sleep gives its work
        // time to run before the check.
        Prefs.saveReminderTime(null)
        job.onStartJob(null)
        Thread.sleep(500)
        assertNull(notifications.getNotification(2001))

        Prefs.saveReminderTime("2000")
        job.onStartJob(null)
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 50 ms for up to 5 seconds, since the job posts from another thread.
        while (notifications.getNotification(2001) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        assertNotNull(notifications.getNotification(2001))
    }
}
