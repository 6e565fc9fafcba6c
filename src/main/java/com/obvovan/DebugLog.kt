package com.obvovan

import android.util.Log

/**
 * Debug logging to logcat under the caller's tag. A null message is logged as "null".
 */
object DebugLog {
    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String, msg: String?, t: Throwable?) {
        Log.e(tag, msg.toString(), t)
    }
}
