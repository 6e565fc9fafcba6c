package com.obvovan.ui.list.accounts.graph

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Follows gestures on the graph until pointer input is cancelled. A press released before the
 * touch slop is a tap and stores its position in clickedOffsetState. A horizontal drag moves the
 * offset with the finger and ends in a fling that cannot pass the last item; past the start it
 * springs back to 0.
 */
internal suspend fun CoroutineScope.collectHorizontalDrag(
    pressScope: PointerInputScope,
    offsetX: MutableState<Animatable<Float, AnimationVector1D>>,
    decay: DecayAnimationSpec<Float>,
    resultHorizontalGraphPositionState: MutableState<HorizontalGraphPosition>,
    screenWidth: Float,
    clickedOffsetState: MutableState<Offset?>
) {
    val velocityTracker = VelocityTracker()
    while (true) {
        val down = pressScope.awaitPointerEventScope { awaitFirstDown() }
        // A new touch stops a running fling where it is.
        offsetX.value.stop()
        velocityTracker.resetTracking()
        val dragged = pressScope.awaitPointerEventScope {
            val drag = awaitHorizontalTouchSlopOrCancellation(down.id) { change, _ -> change.consume() }
                ?: return@awaitPointerEventScope if (currentEvent.changes.any { it.id == down.id && !it.pressed && !it.isConsumed }) false else null
            horizontalDrag(drag.id) { change ->
                val horizontalDragOffset = offsetX.value.value + change.positionChange().x
                launch { snapDragOffset(horizontalDragOffset, offsetX) }
                velocityTracker.addPosition(change.uptimeMillis, change.position)
                change.consume()
            }
            true
        }
        if (dragged != true) {
            if (dragged == false) clickedOffsetState.value = down.position
            continue
        }
        // The last item may come no further left than the right edge: with 700 px over 7 items
        // and maxIndex 29 the offset stops at -2200.
        val position = resultHorizontalGraphPositionState.value
        if (position.widthInItems != 0f) {
            val xInPixPerDay = screenWidth / position.widthInItems
            offsetX.value.updateBounds(lowerBound = -(xInPixPerDay * (position.maxIndex - position.widthInItems)))
        }
        val velocity = velocityTracker.calculateVelocity().x
        val targetOffsetX = decay.calculateTargetValue(offsetX.value.value, velocity)
        launch { animateDragOffset(targetOffsetX, offsetX, velocity, decay) }
    }
}
