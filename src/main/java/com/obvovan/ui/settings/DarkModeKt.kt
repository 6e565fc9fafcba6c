/*
 * Checks the night bits of uiMode, and gives false if the Resources or its configuration is null.
 */
@file:JvmName("DarkModeKt")

package com.obvovan.ui.settings

import android.content.res.Configuration
import android.content.res.Resources

fun Resources?.isDarkMode(): Boolean =
    (this
        ?.configuration
        ?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK)) ==
            Configuration.UI_MODE_NIGHT_YES
