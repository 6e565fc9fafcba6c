/*
 * Shows GraphDemo with a slider over the items from items(), starting at index 0. The visible
 * window is seven days wide, cut down to the last index when there are fewer items: with 5 items
 * the window is 0..4. Date clicks do nothing.
 */
package com.obvovan.ui.list.accounts.graph

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@Composable
fun GraphCoverDemoContent() {
    val items = items()
    val daysForVisible = 7f
    GraphDemo(
        modifier = Modifier,
        showSlider = true,
        items = items,
        defaultHorizontalGraphPosition = HorizontalGraphPosition(
            startIndex = 0f,
            endIndex = daysForVisible.coerceAtMost(items.lastIndex.toFloat()),
            maxIndex = items.maxOf { it.index },
            minDaysForSlider = daysForVisible,
            defaultDaysWidth = daysForVisible.coerceAtMost(items.lastIndex.toFloat())
        ),
        selectedLinePointItem = remember { mutableStateOf<LinePointItem?>(null) },
        onDateItemClicked = {}
    )
}
