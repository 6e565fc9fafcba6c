/*
 * Extension helpers that recolor an Activity's system bars; changeStatusBarColor uses isColorDark
 * to pick the status bar icon appearance so the icons contrast with the new background.
 */
package com.obvovan.presentation

import android.app.Activity
import android.graphics.Color
import android.view.WindowManager
import androidx.core.view.WindowInsetsControllerCompat

fun isColorDark(color: Int): Boolean {
    // This is a weighted luma: white gives 0 and pure black gives 1, and anything at 0.5 or above
    // counts as dark.
    val darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255
    return darkness >= 0.5
}

fun Activity.changeStatusBarColor(color: Int) {
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = color
    val insetsController = WindowInsetsControllerCompat(window, window.decorView)
    insetsController.isAppearanceLightStatusBars = !isColorDark(color)
}

fun Activity.changeNavigationBarColor(color: Int) {
    window.navigationBarColor = color
}
