/*
 * Schedules, cancels and fires reminder alarms on the IntentService worker thread, which handles
 * one intent at a time. The intent's action picks the work. Start schedules one reminder by id,
 * and restart-all reschedules every active reminder from the reminder store. Remove cancels one
 * reminder, and show runs when an alarm goes off. Scheduling and cancelling both build the same
 * show-action PendingIntent keyed by the reminder id, so a later cancel matches the alarm that
 * createReminder set. The AlarmManager is fetched once in onCreate and shared by all handlers.
 */
package com.prilarix.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.prilarix.vers2.sqlite.DataSourceReminderCover;
import com.prilarix.vers2.sqlite.objects.Reminder;

import java.util.ArrayList;

public class FinancePMService extends IntentService {


    /**
     * Set in onCreate, which the framework runs before any onHandleIntent, so the handlers below
     * use it without a null check.
     */
    private AlarmManager alarmManager = null;

    public static final String START_FROM_NOTIFICATION = "StartFromNotification";
    public static final String REMINDER_ID = "ReminderId";
    public static final String ACTION_SHOW_REMINDER = "com.prilarix.service.ActionShowReminder";
    public static final String ACTION_START_REMINDER = "com.prilarix.service.ActionStartReminder";
    public static final String ACTION_REMOVE_REMINDER = "com.prilarix.service.ActionRemoveReminder";
    public static final String ACTION_RESTART_ALL_REMINDERS = "com.prilarix.service.ActionStartAllReminders";


    public FinancePMService() {
        this("FinancePMService");
    }

    public FinancePMService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("FinancePMService","onCreate");
        alarmManager = (AlarmManager) getApplicationContext().getSystemService(getApplicationContext().ALARM_SERVICE);
    }

    /**
     * Intents whose action matches none of the four constants are ignored. A missing REMINDER_ID
     * extra reads as 0.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (ACTION_RESTART_ALL_REMINDERS.equals(intent.getAction())) {
            startAllReminders(intent);
        } else
        if (ACTION_SHOW_REMINDER.equals(intent.getAction())) {
            showReminder(intent);
        } else
        if (ACTION_START_REMINDER.equals(intent.getAction())) {
            startReminder(intent);
        } else
        if (ACTION_REMOVE_REMINDER.equals(intent.getAction())) {
            int reminderId = intent.getIntExtra(REMINDER_ID, 0);
            removeReminder(reminderId);
        }
    }

    private void startAllReminders(Intent intent) {
        Log.d("startAllReminders","restart all reminders");
        ArrayList<Reminder> reminders = DataSourceReminderCover.getInstance(getApplicationContext()).getAllActiveReminders();

        // All existing alarms are cancelled in a first pass, and only then is each reminder
        // recreated with its stored in-time.
        for (Reminder reminder : reminders) {
            removeReminder(reminder.getId());
        }

        for (Reminder reminder : reminders) {
            createReminder(reminder.getId(), reminder.getInTime());
        }
    }

    private void showReminder(Intent intent) {
        // The id is only logged here; the notification is built without it.
        int reminderId = intent.getIntExtra(REMINDER_ID, 0);
        Log.d("showReminder","reminderId = " + reminderId);
        ShowNotificationReminder showNotificationReminder = new ShowNotificationReminder(getApplicationContext());
        showNotificationReminder.showNotification();
    }

    private void startReminder(Intent intent) {
        int reminderId = intent.getIntExtra(REMINDER_ID, 0);
        Log.d("startReminder","reminderId = " + reminderId);
        Reminder reminder = DataSourceReminderCover.getInstance(getApplicationContext()).getReminderById(reminderId);
        // The stored in-time becomes the alarm's trigger time.
        createReminder(reminderId, reminder.getInTime());
    }

    private void removeReminder(int reminderId) {
        Log.d("removeReminder","reminderId = " + reminderId);
        Intent intentReminder = new Intent(getApplicationContext(), FinancePMService.class);
        intentReminder.setAction(FinancePMService.ACTION_SHOW_REMINDER);
        intentReminder.putExtra(FinancePMService.REMINDER_ID, reminderId);
        // This matches the alarm from createReminder because PendingIntent lookup compares
        // component, action and request code (the reminder id), not extras.
        PendingIntent pendingToService = PendingIntent.getService(getApplicationContext(), reminderId, intentReminder, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pendingToService);
    }

    @SuppressLint("NewApi")
    private void createReminder(int reminderId, long nextRemindTime) {
        Log.d("createReminder","reminderId = " + reminderId);
        Intent intentReminder = new Intent(getApplicationContext(), FinancePMService.class);
        intentReminder.setAction(FinancePMService.ACTION_SHOW_REMINDER);
        intentReminder.putExtra(FinancePMService.REMINDER_ID, reminderId);
        PendingIntent pendingToService = PendingIntent.getService(getApplicationContext(), reminderId, intentReminder, PendingIntent.FLAG_UPDATE_CURRENT);
        // Type 0 is AlarmManager.RTC_WAKEUP, so nextRemindTime is in wall-clock milliseconds. From
        // KitKat on, set() may be batched by the system, so setExact is used there to fire at the
        // stored time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(0, nextRemindTime, pendingToService);
        else
            alarmManager.set(0, nextRemindTime, pendingToService);
    }

}
