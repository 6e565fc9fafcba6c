package com.example.sharedmodule.log

import android.util.Log

/**
 * Debug logging of the shared module to logcat under one tag.
 */
object DPLog {
    private const val TAG = "DPLog"

    @JvmStatic
    fun d(msg: String) {
        Log.d(TAG, msg)
    }
}
