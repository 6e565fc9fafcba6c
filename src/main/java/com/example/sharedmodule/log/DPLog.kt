package com.example.sharedmodule.log

import android.util.Log

/**
 * Debug log of the shared module; every message goes to logcat under one tag.
 */
object DPLog {
    private const val TAG = "DPLog"

    fun d(message: String) {
        Log.d(TAG, message)
    }
}
