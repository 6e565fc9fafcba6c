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
