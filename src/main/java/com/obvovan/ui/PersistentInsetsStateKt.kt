/*
 * Shares the inset state through a static composition local. Without a provider, a fresh
 * zero-inset state is created and a debug message is logged.
 */
@file:JvmName("PersistentInsetsStateKt")

package com.obvovan.ui

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import com.obvovan.DebugLog

val LocalPersistentInsets: ProvidableCompositionLocal<PersistentInsetsState> = staticCompositionLocalOf {
    DebugLog.d("PersistentInsetsState", "LocalPersistentInsets not provided, using default state")
    PersistentInsetsState()
}
