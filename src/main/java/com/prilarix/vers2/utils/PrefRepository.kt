/*
 * Holds one app-wide private SharedPreferences file, opened lazily.
 */
package com.prilarix.vers2.utils

import android.content.Context
import android.content.SharedPreferences
import com.prilarix.vers2.ui.MyApplication

object PrefRepository {

    private const val MY_SHARED_PREFERENCES = "apps_shared_preferences"

    /**
     * On first access, MyApplication.getInstance() must already return the application.
     */
    val sharedPreferences: SharedPreferences by lazy {
        MyApplication.getInstance()
            .getSharedPreferences(MY_SHARED_PREFERENCES, Context.MODE_PRIVATE)
    }

}
