/*
 * Renders a horizontally scrollable line graph with an optional days slider. A pixel offset lives
 * in an Animatable that DragPointerHandler moves. On every recomposition that offset is converted
 * to item units and applied to the horizontal position, which then picks the slice of items to
 * draw and the vertical value range. The slider writes a scale factor that goes to
 * scaleEffectBlock together with the offset and position state. initialTargetValue turns a
 * position into its starting pixel offset, and items and MyGraphPreview supply sample data.
 */
package com.obvovan.ui.list.accounts.graph

import android.util.Log
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.theme.AppTheme
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * items must be non-empty, because the slice bounds and the minOf and maxOf lookups below fail on
 * an empty list; selectedLinePointItem is read as State, so a new selection recomposes the graph.
 */
@Composable
fun GraphDemo(
    modifier: Modifier,
    showSlider: Boolean,
    items: List<LinePointItem>,
    defaultHorizontalGraphPosition: HorizontalGraphPosition,
    selectedLinePointItem: State<LinePointItem?>,
    onDateItemClicked: (linePoint: LinePointItem) -> Unit,
) {
    Column(modifier = modifier) {
        // These states sit at Column level so both the graph box and the slider row see them: the
        // slider value in days, the scale the slider writes, and a last-scale value passed on to
        // scaleEffectBlock.
        val sliderState = remember { mutableStateOf(defaultHorizontalGraphPosition.defaultDaysWidth) }
        val scaleState = remember { mutableStateOf(1f) }
        val lastStateValueState = remember { mutableStateOf(1f) }
        BoxWithConstraints(
            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f)
                                .padding(horizontal = 8.dp)
                        ) {
                            // Pixel width of the graph area; each conversion between pixel offset
                            // and item units divides it by widthInItems.
                            val widthPx = with(LocalDensity.current) { maxWidth.toPx() }
                            val clickedOffset = remember { mutableStateOf<Offset?>(null) }
            
                            // Computed once: the default position is scrolled to the item offset
                            // matching initialTargetValue, or to 0 when its window width is zero.
                            val resultHorizontalGraphPositionState = remember {
                                mutableStateOf(
                                    if (defaultHorizontalGraphPosition.widthInItems == 0f) {
                                        defaultHorizontalGraphPosition.scrollToStartIndex(0f)
                                    } else {
                                        // Example: widthPx 1000 and widthInItems 7 give about
                                        // 142.86 px per item; with maxIndex 29 the pixel target is
                                        // -(142.86 * 22) = -3142.9, and negating its quotient
                                        // gives a scroll offset of 22 items.
                                        val xInPixPerDay = widthPx / defaultHorizontalGraphPosition.widthInItems
                                        val itemOffsetX = initialTargetValue(defaultHorizontalGraphPosition, widthPx)
                                        val dateScrollOffset: Float = if (xInPixPerDay == 0f) {
                                            0f
                                        } else {
                                            -(itemOffsetX / xInPixPerDay)
                                        }
                                        defaultHorizontalGraphPosition.scrollToStartIndex(dateScrollOffset)
                                    }
                                )
                            }
            
                            // Starts at the pixel offset of the initial position, so the first
                            // pass maps back to the same scroll offset; the MutableState wrapper
                            // lets the drag handler and animation helpers share this one instance.
                            val offsetX = remember {
                                mutableStateOf(Animatable(initialTargetValue(resultHorizontalGraphPositionState.value, widthPx)))
                            }
            
                            // Re-derived from the live Animatable value on every recomposition, so
                            // each drag or animation frame that moves offsetX yields a new scroll
                            // offset in item units; a zero window or pixel width maps to 0.
                            val dateScrollOffset = if (resultHorizontalGraphPositionState.value.widthInItems == 0f) {
                                0f
                            } else {
                                val xInPixPerDay = widthPx / (resultHorizontalGraphPositionState.value.widthInItems)
                                if (xInPixPerDay == 0f) {
                                    0f
                                } else {
                                    -(offsetX.value.value / xInPixPerDay)
                                }
                            }
            
                            // Applied to the current position rather than the default, and written
                            // back so the drag handler and scaleEffectBlock read the updated
                            // position.
                            val scrolledIndexPosition = resultHorizontalGraphPositionState.value.scrollToStartIndex(dateScrollOffset)
            
                            resultHorizontalGraphPositionState.value = scrolledIndexPosition
            
                            // Rebuilt only when widthPx changes; other recompositions reuse the
                            // same result.
                            val overScrollScaleLaunched = remember(widthPx) {
                                scaleEffectBlock(
                                    offsetX = offsetX,
                                    widthInPx = widthPx,
                                    resultGraphPositionState = resultHorizontalGraphPositionState,
                                    scaleState = scaleState,
                                    lastStateValueState = lastStateValueState
                                )
                            }
                            
                            LaunchedEffect(scaleState.value, overScrollScaleLaunched)

                            // Slice example: with 30 items, startIndex 22.4 and endIndex 29.4
                            // round to 22 and 29, giving bounds 21 and, after 30 is coerced to 29,
                            // an exclusive end of 30, so items 21 to 29 are drawn.
                            Log.d("Test", "resultHorizontalGraphPosition = ${resultHorizontalGraphPositionState.value}")
            
                            // Visible items plus one extra item on each side
                            val dateListHorizontal =
                                items.subList(
                                    (resultHorizontalGraphPositionState.value.startIndex.roundToInt() - 1).coerceIn(0, items.lastIndex),
                                    (resultHorizontalGraphPositionState.value.endIndex.roundToInt() + 1).coerceIn(0, items.lastIndex) + 1
                                )
            
                            val lastItem = dateListHorizontal.lastOrNull()
                            Log.d("Test", "resultItems last index = ${lastItem?.index}")
            
                            // The vertical range covers only the drawn slice, so it rescales while
                            // scrolling.
                            val scrolledDateListHorizontalMinValue: Float = dateListHorizontal.minOf { it.value.toFloat() }
                            val scrolledDateListHorizontalMaxValue: Float = dateListHorizontal.maxOf { it.value.toFloat() }
                            // A flat slice would give a zero-height range, so it is widened by 10
                            // each way: two points of 330 become 320 to 340.
                            val checkedScrolledTimeProgressData = if (scrolledDateListHorizontalMinValue == scrolledDateListHorizontalMaxValue) {
                                VerticalGraphData(
                                    scrolledDateListHorizontalMinValue - 10,
                                    scrolledDateListHorizontalMaxValue + 10
                                )
                            } else {
                                VerticalGraphData(
                                    scrolledDateListHorizontalMinValue,
                                    scrolledDateListHorizontalMaxValue
                                )
                            }
            
                            // Built on the same state objects as this composable, so drags it
                            // handles move the offsetX read above, and its clicked-point state is
                            // what LineGraph receives as offset.
                            val dragPointerHandler = remember(widthPx) {
                                DragPointerHandler(
                                    offsetX = offsetX,
                                    resultPosition = resultHorizontalGraphPositionState,
                                    screenWidth = widthPx,
                                    clickedOffset = clickedOffset
                                )
                            }
            
                            // LineGraph gets only the sliced items, with the current position and
                            // vertical range, plus the clicked point and the click callback passed
                            // through unchanged.
                            LineGraph(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .pointerInput(Unit) { with(dragPointerHandler) { invoke() } },
                                data = GraphData(
                                    items = dateListHorizontal,
                                    horizontalGraphPosition = resultHorizontalGraphPositionState.value,
                                    verticalGraphData = checkedScrolledTimeProgressData,
                                    selectedItem = selectedLinePointItem.value,
    
                                ),
                                offset = clickedOffset.value,
                                onDataItemClicked = onDateItemClicked
                            )
                        }
            
                        if (showSlider) {
                            // Remembered per default position so the callback divides by the
                            // current defaultDaysWidth; it changes only the slider value and
                            // scale, never offsetX.
                            val onValueChange = remember(defaultHorizontalGraphPosition) {
                                { it: Float ->
                                    sliderState.value = it
                                    // Scale is default days over chosen days: a default of 7 with
                                    // the slider at 14 gives 0.5, and at 3.5 gives 2.
                                    scaleState.value = defaultHorizontalGraphPosition.defaultDaysWidth / it
                                }
                            }
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = AppTheme.dimens.screenMargin)
                                    .padding(top = AppTheme.dimens.gridStep),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                Text(
                                    text = stringResource(R.string.period_in_days),
                                    style = AppTheme.textStyles.main
                                )
                                // The upper bound is items.size + 1 capped at 366: 30 items allow
                                // up to 31 days and 500 items stop at 366.
                                Slider(
                                    value = sliderState.value,
                                    onValueChange = onValueChange,
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = AppTheme.dimens.gridStep),
                                    valueRange = (defaultHorizontalGraphPosition.minDaysForSlider..min(items.size.toFloat() + 1f, 366f)),
                                    colors = SliderDefaults.colors(
                                        thumbColor = AppTheme.colors.primaryOptimized,
                                        activeTrackColor = AppTheme.colors.primaryOptimized,
                                        inactiveTrackColor = AppTheme.colors.onBackgroundColor.copy(alpha = 0.15f),
                                    )
                                )
                                Text(
                                    text = sliderState.value.roundToInt().toString(),
                                    style = AppTheme.textStyles.main
                                )
                            }
                        }
    }
}



/**
 * Preview with two equal sample points and the slider hidden, so the widened vertical range is
 * used.
 */
@Composable
@Preview
fun MyGraphPreview() {
    AppTheme {
        // Set up lists of sample Linedata Coordinates
        val perDayDataPointsHorizontal = items()
        
        // Requests a 7-day default width over index 0 to the last sample index, with 1 and 366 as
        // day limits.
        val defaultHorizontalPositionData = defaultHorizontalGraphPosition(
            minIndex = 0,
            maxIndex = perDayDataPointsHorizontal.size - 1,
            defaultDaysWidth = 7,
            minDays = 1,
            maxDays = 366
        )
    
        GraphDemo(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 200.dp)
                .padding(8.dp),
            showSlider = false,
            items = items(),
            defaultHorizontalGraphPosition = defaultHorizontalPositionData,
            selectedLinePointItem = remember { mutableStateOf(null) },
            onDateItemClicked = {  }
        )
    }
}

/**
 * Each value becomes a LinePointItem with its list index and the current time in milliseconds, so
 * every call yields fresh timestamps.
 */
fun items(): List<LinePointItem> {
    val items = listOf(330.0, 330.0)
    return items.mapIndexed { index, value ->
        LinePointItem(index, value, System.currentTimeMillis())
    }
}

/**
 * Returns minus the px per item times (maxIndex - widthInItems), which maps back to a scroll
 * offset of maxIndex - widthInItems items; it is positive when the window is wider than maxIndex,
 * and a zero width returns 0 before dividing.
 */
private fun initialTargetValue(position: HorizontalGraphPosition, widthPx: Float): Float {
    if (position.widthInItems == 0f) {
        return 0f
    }
    
    val gestureAreaWidthInPx = widthPx / position.widthInItems
    return -(gestureAreaWidthInPx * (position.maxIndex - position.widthInItems))
}
