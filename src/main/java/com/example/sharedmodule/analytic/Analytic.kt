/*
 * Callback contract an analytics backend implements to record that a notification was shown.
 */
package com.example.sharedmodule.analytic

interface Analytic {
    fun onShowNotification()
}
