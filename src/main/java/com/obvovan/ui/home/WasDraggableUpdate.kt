/*
 * Latches wasDraggable to true once the list reports being dragged, and never sets it back to
 * false.
 */
package com.obvovan.ui.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun updateWasDraggable(
    listDraggedState: State<Boolean>,
    wasDraggable: MutableState<Boolean>,
) {
    if (listDraggedState.value) {
        wasDraggable.value = true
    }
}
