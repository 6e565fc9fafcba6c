/*
 * Supplies app name, notification texts, colours, icons and reminder settings to the shared module
 * from Android resources, theme helpers and Prefs. Both reminder getters read the same stored
 * time, so the enabled flag and the returned time agree.
 */
package com.nortetro.sharedImpl.resources

import android.content.Context
import android.net.Uri
import androidx.core.content.ContextCompat
import com.example.sharedmodule.resources.AppResources
import com.prilarix.R
import com.prilarix.vers2.utils.Prefs
import com.obvovan.theme.OldThemeUtils

class AppResourcesImpl(
    private val androidContext: Context
) : AppResources {

    override fun getAppName(): String =
        androidContext.resources.getString(R.string.app_name)

    override fun getNotificationText(): String =
        androidContext.resources.getString(R.string.ReminderText)

    override fun getNotificationChannel(): String =
        androidContext.resources.getString(R.string.Reminder)

    override val primaryColor: Int
        get() {
            // A saved custom colour takes precedence; otherwise the theme's primary colour
            // resource is resolved against the context.
            val savedCustomPrimary = OldThemeUtils.getSavedCustomPrimaryColor()
            return if (savedCustomPrimary != null) {
                savedCustomPrimary
            } else {
                ContextCompat.getColor(
                    androidContext,
                    OldThemeUtils.primaryColorResId(androidContext)
                )
            }
        }

    override fun isDailyReminderEnabled(): Boolean =
        Prefs.loadReminderTime() != null

    /**
     * Splits the stored time into its first two and next two characters, so "0730" gives ("07",
     * "30"); with no stored time, both parts are empty strings.
     */
    override fun getDailyReminderTime(): Pair<String, String> {
        return Prefs.loadReminderTime()?.let { time ->
            time.substring(0, 2) to time.substring(2, 4)
        } ?: "" to ""
    }

    override fun getSDCardUri(): Uri {
        TODO("Not yet implemented")
    }

    override fun saveSDCardUri(uri: Uri) {
        TODO("Not yet implemented")
    }

    override val smallNotificationIcon: Int
        get() = R.drawable.icon_notif
}
