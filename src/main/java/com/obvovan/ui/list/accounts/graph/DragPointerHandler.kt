/*
 * Bundles the offset Animatable, scrolled position, clicked-point state and pixel width so a
 * pointerInput block can run the drag logic with one call, using the handler as receiver. The
 * invoke extension uses the PointerInputScope both as the density source for splineBasedDecay and
 * as pressScope for collectHorizontalDrag.
 */
package com.obvovan.ui.list.accounts.graph

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.splineBasedDecay
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope

class DragPointerHandler(
    private val offsetX: MutableState<Animatable<Float, AnimationVector1D>>,
    private val resultPosition: MutableState<HorizontalGraphPosition>,
    private val screenWidth: Float,
    private val clickedOffset: MutableState<Offset?>
) {
    suspend fun PointerInputScope.invoke() {
        val decay = splineBasedDecay<Float>(this)
        
        // coroutineScope keeps invoke suspended until every coroutine launched inside it has
        // finished.
        coroutineScope {
            collectHorizontalDrag(
                pressScope = this@invoke,
                offsetX = offsetX,
                decay = decay,
                resultHorizontalGraphPositionState = resultPosition,
                screenWidth = screenWidth,
                clickedOffsetState = clickedOffset
            )
        }
    }
}
