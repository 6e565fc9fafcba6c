/*
 * Adds FLAG_IMMUTABLE to the given flags, e.g. FLAG_UPDATE_CURRENT becomes FLAG_UPDATE_CURRENT |
 * FLAG_IMMUTABLE.
 */
package com.prilarix.vers2.utils;

import android.app.PendingIntent;

public class PendingIntentHelper {
    public static int getModifiedFlags(int orgFlag) {
        return orgFlag | PendingIntent.FLAG_IMMUTABLE;
    }
}
