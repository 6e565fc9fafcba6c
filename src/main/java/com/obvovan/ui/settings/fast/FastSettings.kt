/*
 * Pairs a setting with its current value and whether it is locked.
 */
package com.obvovan.ui.settings.fast

import com.obvovan.presentation.Settings

data class FastSettings<T>(
    val settings: Settings<T>,
    val value: T,
    val locked: Boolean,
)
