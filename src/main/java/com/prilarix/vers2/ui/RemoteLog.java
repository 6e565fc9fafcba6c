/*
 * Sends exceptions and breadcrumb messages to Firebase Crashlytics. If the Crashlytics call throws
 * an Exception, it logs to Logcat and does not pass the exception on.
 */
package com.prilarix.vers2.ui;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class RemoteLog {
    public static void sendNonFatal(Exception e) {
        try {
            FirebaseCrashlytics.getInstance().recordException(e);
        } catch (Exception ignored) {
            // The original exception is logged, not the one Crashlytics threw.
            Log.e("RemoteLog", "sendNonFatal", e);
        }
    }

    public static void logMessage(String message) {
        try {
            Log.d("RemoteLog", "logMessage: " + message);
            FirebaseCrashlytics.getInstance().log(message);
        } catch (Exception e) {
            Log.e("RemoteLog", "logMessage", e);
        }
    }
}
