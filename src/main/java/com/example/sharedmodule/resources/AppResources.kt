/*
 * Declares what a host app supplies to shared code: notification icon, colour and texts, app name,
 * daily reminder settings and a stored SD card Uri.
 */
package com.example.sharedmodule.resources

import android.net.Uri
import androidx.annotation.DrawableRes
import java.io.File

interface AppResources {
    @get:DrawableRes
    val smallNotificationIcon: Int
    val primaryColor: Int
    fun getNotificationText(): String
    fun getNotificationChannel(): String
    fun getAppName(): String
    fun getDailyReminderTime(): Pair<String, String>
    fun isDailyReminderEnabled(): Boolean
    fun getSDCardUri(): Uri

    /**
     * Has a default, so implementers need not override it; it wraps a File named FinancePM in a
     * file-scheme Uri.
     */
    fun getSDCardFinancePMUri(): Uri {
        return Uri.fromFile(File("FinancePM"))
    }

    fun saveSDCardUri(uri: Uri)
}
