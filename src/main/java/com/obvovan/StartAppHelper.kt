/*
 * Measures the time since the last restart and writes messages tagged with that elapsed time to
 * the Crashlytics log and the debug log. Logging stays on until the first call with sendNonFatal
 * set. That call turns logging off and records a non-fatal only when more than 1500 ms had passed.
 * Calling restart turns logging back on.
 */
package com.obvovan

import com.google.firebase.crashlytics.FirebaseCrashlytics

object StartAppHelper {

    private var appCreateTime: Long = 0L
    private var sendRequired: Boolean = true

    fun restart() {
        sendRequired = true
        appCreateTime = System.currentTimeMillis()
    }

    @JvmStatic
    @JvmOverloads
    fun logMessageByTimestampIfNeeded(
        message: String,
        sendNonFatal: Boolean = false,
        resetIfPassedMoreThanMs: Long? = null
    ) {
        var ts = System.currentTimeMillis() - appCreateTime
        // For example, with resetIfPassedMoreThanMs set to 10000 and 12000 ms elapsed, the clock
        // restarts, ts drops to about 0 and logging is turned back on.
        if (resetIfPassedMoreThanMs != null && ts > resetIfPassedMoreThanMs) {
            restart()
            ts = System.currentTimeMillis() - appCreateTime
        }

        if (sendRequired) {
            "$message, ts = $ts".also {
                FirebaseCrashlytics.getInstance().log(it)
                DebugLog.d("TimeTrack", it)
            }
        }

        if (sendNonFatal && sendRequired) {
            sendRequired = false
            if (ts > 1500) {
                DebugLog.d("TimeTrack", "Send to Firebase")
                FirebaseCrashlytics.getInstance().recordException(RuntimeException("Too slow start"))
            }
        }
    }
}
