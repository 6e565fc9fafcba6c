/*
 * Ends a drag on the shared offset Animatable: a target of zero or more springs back to 0 with the
 * release velocity, and a negative target keeps going as a decay fling.
 */
package com.obvovan.ui.list.accounts.graph

import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.runtime.MutableState

internal suspend fun animateDragOffset(
    targetOffsetX: Float,
    offsetX: MutableState<Animatable<Float, AnimationVector1D>>,
    velocity: Float,
    decay: DecayAnimationSpec<Float>
) {
    Log.d("Test", "targetOffsetX = $targetOffsetX")
    if (targetOffsetX >= 0) {
        offsetX.value.animateTo(0f, initialVelocity = velocity)
    } else {
        offsetX.value.animateDecay(velocity, decay)
    }
}
