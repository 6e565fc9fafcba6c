/*
 * Immutable snapshot of the reminder toggle and its chosen time.
 */
package com.obvovan.ui.settings

import java.time.LocalTime

data class ReminderScreenState(
    val remindersEnabled: Boolean,
    val reminderTime: LocalTime? = null
)
