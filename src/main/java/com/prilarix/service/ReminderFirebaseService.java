/*
 * Schedules a one-shot reminder job with FirebaseJobDispatcher and shows the reminder notification
 * when the job runs. restartReminder cancels all pending jobs and reads the next reminder time; if
 * a time is set, createReminder schedules a job tagged reminder with a 60-second window.
 * onStartJob hands the work to ShowNotificationReminder on a new thread, which calls
 * restartReminder again, so each reminder schedules the next.
 */
package com.prilarix.service;

import android.util.Log;

import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Utils;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.Trigger;

public class ReminderFirebaseService extends JobService {

    public static final String START_FROM_NOTIFICATION = "StartFromNotification";
    public static final int TIME_WINDOW_IN_SEC = 60;

    /**
     * Returns null when building the dispatcher throws NullPointerException, and each caller
     * checks for null before using the dispatcher.
     */
    private static FirebaseJobDispatcher createDispatcher() {
        FirebaseJobDispatcher dispatcher = null;
        try {
            dispatcher = new FirebaseJobDispatcher(
                    new GooglePlayDriver(MyApplication.getInstance()));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return dispatcher;
    }

    @Override
    public boolean onStartJob(JobParameters job) {
        new Thread(() -> new ShowNotificationReminder(
                getApplicationContext()).showNotification()).start();
        // Returning false tells the job service the work is finished, because the notification is
        // shown on its own thread.
        return false;
    }

    public static void restartReminder() {
        // Existing jobs are cancelled on this thread before the new one is scheduled, so the cancel
        // cannot remove the new job.
        new Thread(() -> {
            FirebaseJobDispatcher dispatcher = createDispatcher();
            if (dispatcher != null)
                dispatcher.cancelAll();
            long timeForReminder = Utils.getTimeForReminder();
            // A time of 0 means no reminder is set, so nothing is scheduled after the cancel.
            if (timeForReminder == 0) {
                return;
            }
            createReminder(timeForReminder);
        }).start();
    }

    public static void removeAllReminders() {
        new Thread(() -> {
            FirebaseJobDispatcher dispatcher = createDispatcher();
            if (dispatcher == null)
                return;

            dispatcher.cancelAll();
        }).start();
    }

    private static void createReminder(long time) {
        FirebaseJobDispatcher dispatcher = createDispatcher();
        if (dispatcher == null)
            return;

        // Seconds from now until the reminder. For a time 90,000 ms ahead, triggerIn is 90 and the
        // job may run between 90 and 150 seconds from now.
        int triggerIn = (int) ((time - System.currentTimeMillis()) / 1000);
        Log.d("TAG", "Time before trigger = " + triggerIn);
        Job myJob = dispatcher.newJobBuilder()
                .setService(ReminderFirebaseService.class)
                .setTag("reminder")
                .setReplaceCurrent(true)
                .setLifetime(Lifetime.FOREVER)
                .setRecurring(false)
                .setTrigger(Trigger.executionWindow(triggerIn, triggerIn + TIME_WINDOW_IN_SEC))
                .build();
        dispatcher.mustSchedule(myJob);
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }

}
