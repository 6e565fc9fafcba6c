/*
 * Describes the visible index window of the graph and returns new windows for scrolling and
 * zooming. Each result passes through makeItCorrect, which widens a collapsed zero-width range.
 * Instances are immutable, so callers keep the returned copy.
 */
package com.obvovan.ui.list.accounts.graph

import android.util.Log
import kotlin.ranges.coerceIn

data class HorizontalGraphPosition(
    val startIndex: Float,
    val endIndex: Float,
    val maxIndex: Int,
    val minDaysForSlider: Float,
    val defaultDaysWidth: Float,
) {
    /**
     * Computed once at construction from the two ends, so each copy carries its own width.
     */
    val widthInItems = endIndex - startIndex

    fun scrollToStartIndex(startIndex: Float): HorizontalGraphPosition {
        Log.d("Test", "scrollToStartIndex: startIndex = $startIndex");
        // The start is clamped so the whole window stays inside 0..maxIndex, so the window shifts
        // at an edge instead of shrinking: maxIndex 10, width 4, start 8 gives 6..10.
        val clampedStart = startIndex.coerceIn(0f, (maxIndex - widthInItems).coerceAtLeast(0f))
        val proposedPosition = this.copy(
            startIndex = clampedStart,
            endIndex = (clampedStart + widthInItems).coerceIn(0f, maxIndex.toFloat())
        )
        return makeItCorrect(proposedPosition)
    }

    fun scale(scale: Float): HorizontalGraphPosition {
        Log.d("Test", "scale: scale = $scale");

        // The new width is the default width divided by the zoom factor. The start moves left by
        // half the growth, so the window widens around its centre. For example, with default 7,
        // scale 2 and current window 0..7 on maxIndex 20: days is 3.5, difference is -3.5, the
        // start becomes 1.75 and the end becomes 5.25.
        val days = (defaultDaysWidth / scale)

        val difference = days - widthInItems;
        val endIndex = (startIndex - difference / 2).coerceIn(0f, maxIndex.toFloat())
        val proposedPosition =
            this.copy(startIndex = endIndex, endIndex = (endIndex + days).coerceIn(0f, maxIndex.toFloat()))
        return makeItCorrect(proposedPosition)
    }

    private fun makeItCorrect(position: HorizontalGraphPosition): HorizontalGraphPosition {
        // A collapsed (zero-width) range is widened back to the default width.
        if (position.widthInItems == 0f) {
            if (position.maxIndex == 0) {
                return position
            } else {
                return if (position.startIndex == 0f) {
                    position.copy(endIndex = position.defaultDaysWidth)
                } else {
                    position.copy(startIndex = position.endIndex - position.defaultDaysWidth)
                }
            }
        }
        return position
    }
}
