package com.obvovan.ui.overview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private suspend fun updateWasDraggable(
    listDraggedState: State<Boolean>,
    wasDraggable: MutableState<Boolean>
) {
    // This only ever sets true, so a later undragged state never clears it.
    if (listDraggedState.value) wasDraggable.value = true
}

/**
 * Keeps isDragging in step with the pager's drag state: set while a drag lasts, cleared on release.
 */
internal fun OverviewDragEffect(
    isDraggedState: State<Boolean>,
    isDragging: MutableState<Boolean>
) {
    isDragging.value = isDraggedState.value
}
