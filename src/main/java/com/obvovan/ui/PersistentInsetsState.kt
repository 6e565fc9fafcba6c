/*
 * Holds top and bottom inset pixel sizes as Compose int states, so readers recompose when they
 * change.
 */
package com.obvovan.ui

import androidx.compose.runtime.mutableIntStateOf

class PersistentInsetsState(
    initialTop: Int = 0,
    initialBottom: Int = 0
) {
    val topInsetPx = mutableIntStateOf(initialTop)
    val bottomInsetPx = mutableIntStateOf(initialBottom)

    companion object
}
