/*
 * Implements Analytic by passing the notification-shown event to StartAppHelper as a log message.
 */
package com.nortetro.sharedImpl.analytic

import com.example.sharedmodule.analytic.Analytic
import com.obvovan.StartAppHelper

class AnalyticImpl : Analytic {

    override fun onShowNotification() {
        StartAppHelper.logMessageByTimestampIfNeeded("AnalyticImpl, onShowNotification")
    }
}
