/*
 * Shrinks the part of a text size that comes from a system font scale above 1. The real scale is
 * measured as sp pixels over dp pixels. The size is divided by that scale to undo it, then
 * multiplied by the reduced scale. A ratio of 0 removes the boost and a ratio of 1 keeps it.
 */
package com.obvovan.ui

import android.content.res.Resources
import android.util.TypedValue
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

@Composable
fun TextUnit.reduceFontScale(ratio: Float): TextUnit {
    val resources = LocalContext.current.resources
    val fontScale = resources.realFontScale()
    // With scale 1.5 and ratio 0.5, the reduced scale is 1.25, so 16sp becomes 13.33sp, which the
    // system renders like 20 instead of 24.
    return reducedFontScale(fontScale, ratio).let { (value / fontScale) * it }.sp
}

@Composable
fun TextStyle.withoutSystemFontScaling(): TextStyle =
    copy(fontSize = fontSize.reduceFontScale( 0f))


@Composable
fun TextStyle.reduceFontScale(ratio: Float): TextStyle =
    copy(fontSize = fontSize.reduceFontScale(ratio))

/**
 * Scales of 1 or below pass through unchanged, negative ratios count as 0, and ratios above 1
 * enlarge the boost.
 */
internal fun reducedFontScale(fontScale: Float, ratio: Float): Float {
    return if (fontScale > 1f) {
        val extra = (fontScale - 1f)
        1f + extra * ratio.coerceAtLeast(0f)
    } else {
        fontScale
    }
}

// Ratio of sp to dp size, i.e. the font scale as actually applied by the system.
fun Resources.realFontScale(): Float {
    // Returns 1 when either measured pixel size is not positive.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, displayMetrics)
        .takeIf { it > 0f }?.let { px16 ->
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, displayMetrics)
                .div(px16)
                .takeIf { it > 0f }
        } ?: 1f
}
