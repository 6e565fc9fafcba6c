/*
 * Shows the reminder notification and keeps the chain of reminders going. showNotification does
 * nothing unless a reminder time is saved. Otherwise it schedules the next reminder, turns the
 * screen on if it is off, and posts a notification that opens the app's launch activity. Every
 * notification uses NOTIFICATION_ID, so a new reminder replaces one still showing, and on Android
 * O and later it goes to REMINDER_CHANNEL_ID, which is created just before posting.
 */
package com.prilarix.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.prilarix.R;
import com.prilarix.vers2.ui.MyApplication;
import com.prilarix.vers2.utils.Prefs;

public class ShowNotificationReminder {
    private Context context;
    private static final int NOTIFICATION_ID = 2001;

    private static final String REMINDER_CHANNEL_ID = "ReminderChannel";

    public ShowNotificationReminder(Context context) {
        this.context = context;
    }

    synchronized public void showNotification() {
        if (Prefs.loadReminderTime() == null) {
            return;
        }

        ReminderFirebaseService.restartReminder();
        wakeUp();

        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.app_name);
        String text = context.getString(R.string.ReminderText);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.icon_notif)
                        .setContentTitle(title)
                        .setContentText(text);

        Intent resultIntent = buildResultIntent();
        // FLAG_ONE_SHOT lets the pending intent be used only once, and NOTIFICATION_ID also serves
        // as its request code.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, resultIntent, PendingIntent.FLAG_ONE_SHOT));
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setTicker(text);
        notificationBuilder.setChannelId(REMINDER_CHANNEL_ID);
        // On Android O and later the channel must exist before notify, or the notification is not
        // shown. Creating a channel with an id that already exists is allowed.
        createNotificationChannel(nm);
        if (nm != null) {
            nm.notify(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    private void createNotificationChannel(android.app.NotificationManager nm) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = MyApplication.getInstance().getString(R.string.Reminder);
            android.app.NotificationChannel channel = new android.app.NotificationChannel(REMINDER_CHANNEL_ID, name,
                    android.app.NotificationManager.IMPORTANCE_DEFAULT);
            if (nm != null) {
                nm.createNotificationChannel(channel);
            }
        }
    }

    private Intent buildResultIntent() {
        Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The extra lets the launched activity tell that it was opened from the reminder.
        // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing instance of it instead
        // of stacking a new one.
        resultIntent.putExtra(ReminderFirebaseService.START_FROM_NOTIFICATION, true);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return resultIntent;
    }

    /**
     * Method checks if the device is in sleep mode and turns on the screen
     */
    private void wakeUp() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            boolean screenOn = powerManager.isScreenOn();
            if (!screenOn) {
                int flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP;
                PowerManager.WakeLock wl = powerManager.newWakeLock(flags, "financePM:WakeUp");
                // The 5000 ms timeout releases the lock by itself, so no release call is needed.
                wl.acquire(5000);
            }
        }
    }
}
