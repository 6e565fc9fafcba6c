package com.obvovan.ui.list.accounts.graph

/**
 * The window a graph opens with: it starts at minIndex and spans defaultDaysWidth items, kept
 * within minDays..maxDays and cut at maxIndex, e.g. 0..1 for two items with a width of 7.
 */
fun defaultHorizontalGraphPosition(
    minIndex: Int,
    maxIndex: Int,
    defaultDaysWidth: Int,
    minDays: Int,
    maxDays: Int
): HorizontalGraphPosition {
    val days = defaultDaysWidth.coerceIn(minDays, maxDays).toFloat()
    return HorizontalGraphPosition(
        startIndex = minIndex.toFloat(),
        endIndex = (minIndex + days).coerceAtMost(maxIndex.toFloat()),
        maxIndex = maxIndex,
        minDaysForSlider = minDays.toFloat(),
        defaultDaysWidth = days.coerceAtMost((maxIndex - minIndex).toFloat())
    )
}
