/*
 * Jumps the shared offset Animatable to the given value with no animation and logs it; snapTo also
 * stops any animation running on that Animatable, such as a fling.
 */
package com.obvovan.ui.list.accounts.graph

import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

internal suspend fun snapDragOffset(
    horizontalDragOffset: Float,
    offsetX: MutableState<Animatable<Float, AnimationVector1D>>
) {
    Log.d("TestClick", "horizontalDragOffset = $horizontalDragOffset")
    offsetX.value.snapTo(horizontalDragOffset)
}
