package com.obvovan.ui.list.accounts.graph

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Effect block run when the scale changes: the window is rescaled around its centre and the drag
 * offset is moved to the new start, so the scrolled position read from the offset stays where the
 * window is. A scale equal to the last one applied changes nothing.
 */
internal fun scaleEffectBlock(
    offsetX: MutableState<Animatable<Float, AnimationVector1D>>,
    widthInPx: Float,
    resultGraphPositionState: MutableState<HorizontalGraphPosition>,
    scaleState: MutableState<Float>,
    lastStateValueState: MutableState<Float>
): suspend CoroutineScope.() -> Unit = {
    val scale = scaleState.value
    if (scale != lastStateValueState.value) {
        lastStateValueState.value = scale
        val scaledPosition = resultGraphPositionState.value.scale(scale)
        resultGraphPositionState.value = scaledPosition
        if (scaledPosition.widthInItems != 0f) {
            // Pixels per item at the new width, e.g. 700 px over 14 items is 50, so start 10 is -500.
            snapDragOffset(-(scaledPosition.startIndex * widthInPx / scaledPosition.widthInItems), offsetX)
        }
    }
}
