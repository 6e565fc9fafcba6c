/*
 * Draws a line chart of GraphData items on a Compose canvas. Each item's index maps to an x
 * position across the area right of the value labels, and its value maps to a y position between
 * the vertical minimum and maximum. Paddings come from the label text size. Each draw pass
 * rebuilds the remembered point list and path, then draws six value grid lines with labels, date
 * labels through drawDate, the line, a gradient fill under it and a dot on the selected item. A
 * tap offset is mapped back to an item index and passed to onDataItemClicked.
 */
package com.obvovan.ui.list.accounts.graph

import android.graphics.Paint
import android.graphics.PointF
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvovan.presentation.DateFormatter
import com.obvovan.theme.AppTheme
import kotlin.math.roundToInt

@Composable
fun LineGraph(
    modifier: Modifier,
    data: GraphData,
    offset: Offset?,
    onDataItemClicked: (LinePointItem) -> Unit
) {
    val mainGraphLineColor = AppTheme.colors.primaryOptimized
    val isColorAreaUnderChart = true

    BoxWithConstraints(modifier) {
        // The path and point list survive recomposition; each draw pass clears or resets them, so
        // they hold only the current frame's geometry.
        val path = remember {
            Path()
        }
        val points = remember {
            mutableListOf<PointF>()
        }

        val density = LocalDensity.current
        val textPrimary = AppTheme.colors.textPrimary
        val onBackgroundColor = AppTheme.colors.onBackgroundColor
        val textPaint = remember(density, textPrimary) {
            Paint().apply {
                color = textPrimary.toArgb()
                textAlign = Paint.Align.CENTER
                textSize = with(density) { 12.sp.toPx() }
            }
        }
        val horisontalPadding = textPaint.textSize * 0.5f
        // The left padding is the wider of the rounded min and max labels plus half the text size,
        // so the value labels fit left of the plot. With 30px text and a 60px-wide label, this
        // gives 15 + 60 = 75px.
        val leftChartPadding = horisontalPadding + maxOf(
            textPaint.measureText(data.verticalGraphData.maxValue.roundToInt().toString()),

            textPaint.measureText(data.verticalGraphData.minValue.roundToInt().toString())
        )
        // Reserves one and a half text heights at the bottom for the date labels.
        val verticalPadding = textPaint.textSize * 1.5f

        // Keyed on offset, so the effect runs only when the tap offset changes. A second tap at
        // exactly the same offset does not run it again.
        LaunchedEffect(key1 = offset) {
            if (offset != null) {
                Log.d("Test", "On canvsas clicked: $offset")
                // Turns the tap into a fraction of the plot width. With maxWidth 1000px, padding
                // 100 and tap x 550, the fraction is 0.5. With startIndex 10 and widthInItems 20,
                // the index is 10 + 0.5 × 20 = 20.
                val xPosition =
                    (offset.x - leftChartPadding) / (with(density) { maxWidth.toPx() } - leftChartPadding)
                val index =
                    (data.horizontalGraphPosition.startIndex + xPosition * data.horizontalGraphPosition.widthInItems).roundToInt()
                val item = data.items.firstOrNull { it.index == index }
                Log.d("Test", "On item by date ${item?.date} clicked")
                // Items whose dbTmestamp is 0 are found but not reported.
                if (item != null && item.dbTmestamp != 0L) {
                    onDataItemClicked(item)
                }
            }
        }

        Canvas(
            modifier = Modifier
                .fillMaxSize()
        ) {

            points.clear()
            var selectedPoint: PointF? = null

            // A single point cannot form a line, so it is drawn as a flat segment at the item's
            // height from the left padding to the right edge.
            if (data.items.size == 1) {
                val valueNormalised =
                    (data.items.first().value - data.verticalGraphData.minValue) / data.verticalGraphData.valuesHeight
                points.add(
                    PointF(
                        leftChartPadding, (size.height - verticalPadding)
                                * (1 - valueNormalised.toFloat())
                    )
                )
                points.add(
                    PointF(
                        size.width, (size.height - verticalPadding)
                                * (1 - valueNormalised.toFloat())
                    )
                )
            } else {
                // x is the item's share of the visible index window. y is inverted because canvas
                // y grows downward: a normalised value of 1 lands at 0 (the top), and 0 lands at
                // the top of the bottom padding.
                data.items.forEach { item ->
                    val x =
                        (item.index - data.horizontalGraphPosition.startIndex) / data.horizontalGraphPosition.widthInItems
                    val valueNormalised =
                        (item.value - data.verticalGraphData.minValue) / data.verticalGraphData.valuesHeight
                    val point = PointF(
                        leftChartPadding + (size.width - leftChartPadding) * x.toFloat(),
                        (size.height - verticalPadding) * (1 - valueNormalised.toFloat())
                    )
                    // The selected dot is found only in this branch, so a one-item graph never
                    // shows it.
                    if (data.selectedItem?.index == item.index) {
                        selectedPoint = point
                    }
                    points.add(point)
                }
            }

            val dummyValuesCount = 6
            // The value range is split into five intervals, giving six labels. For min 0 and max
            // 100, the labels are 0, 20, 40, 60, 80 and 100.
            val step = (data.verticalGraphData.maxValue - data.verticalGraphData.minValue) / (dummyValuesCount - 1)
            for (valueIndex in 0 until dummyValuesCount) {
                val dummyValue = (data.verticalGraphData.minValue + valueIndex * step).roundToInt().toString()
                // The factor 0.2 equals 1/(6−1), so label i sits at i/5 of the plot height,
                // matching the step.
                val yPosition = (size.height - verticalPadding) * (1 - valueIndex * 0.2f)
                // The paint centres text, so shifting left by half the text width puts the label's
                // right edge a padding gap left of the plot. Adding 0.4 of the text size centres
                // it vertically on the grid line.
                drawContext.canvas.nativeCanvas.drawText(
                    dummyValue,
                    leftChartPadding - horisontalPadding - textPaint.measureText(dummyValue) / 2,
                    yPosition + textPaint.textSize * 0.4f,
                    textPaint
                )

                drawLine(
                    onBackgroundColor.copy(alpha = 0.2f),
                    Offset(leftChartPadding, yPosition),
                    Offset(size.width, yPosition)
                )
            }

            //draw date pointers
            val datePointerGap = (data.horizontalGraphPosition.widthInItems / 7.0f).roundToInt().let {
                // Aims for about seven date labels across the visible window. The gap is kept at
                // least 1 so the modulo below never divides by zero.
                if (it == 0) 1 else it
            }

            data.items.forEach {
                // Labels are picked by absolute index, so they stay on the same items while the
                // window scrolls.
                if (it.index % datePointerGap == 0) {
                    drawDate(it, data, textPaint, leftChartPadding, onBackgroundColor, verticalPadding)
                }
            }

            //line draw
            path.reset()
            path.moveTo(points.first().x, points.first().y)
            for (i in 1 until points.lastIndex + 1) {
                path.lineTo(points[i].x, points[i].y)
            }

            //clip line side offsets
            val cilpPath = Path()
            // The clip begins at the left padding, which hides line parts under the labels. Its
            // top is raised by half the stroke width so a line at the top edge is not cut in half.
            val strokeOffset = 1.dp.toPx() / 2
            cilpPath.addRect(
                Rect(
                    leftChartPadding,
                    -strokeOffset,
                    size.width,
                    size.height
                )
            )

            clipPath(cilpPath) {
                drawPath(
                    path = path,
                    color = mainGraphLineColor,
                    style = Stroke(
                        width = 1.dp.toPx(),
                        cap = StrokeCap.Round
                    )
                )

                val internalPath = path.asAndroidPath()
                // Copies the stroked path so that adding the fill edges does not change it. The
                // fill closes down to the bottom corners; the left corner at x 0 is hidden by the
                // clip.
                val path = android.graphics.Path(internalPath)
                    .asComposePath()
                    .apply {
                        lineTo(size.width, size.height)
                        lineTo(0f, size.height)
                        close()
                    }

                if (isColorAreaUnderChart) {
                    drawPath(path, brush = Brush.verticalGradient(
                        listOf(
                            mainGraphLineColor.copy(alpha = 0.2f),
                            Color.Transparent
                        ),
                        startY = 0f,
                        endY = size.height
                    )
                    )
                }
            }

            // Drawn after the clip block, so the dot is not clipped.
            selectedPoint?.let {
                drawCircle(mainGraphLineColor, 3.5.dp.toPx(), Offset(it.x, it.y))
            }
        }
    }
}

/**
 * Uses the same index-to-x mapping as the points. It draws the date centred at that x with its
 * baseline on the canvas bottom, plus a vertical grid line down to the top of the bottom padding.
 */
private fun DrawScope.drawDate(
    linePointItem: LinePointItem,
    data: GraphData,
    textPaint: Paint,
    leftChartPadding: Float,
    onBackgroundColor: Color,
    bottomPading: Float
) {
    val date = DateFormatter.format(linePointItem.date, showYear = false)
    val xPosition =
        leftChartPadding + (size.width - leftChartPadding) / data.horizontalGraphPosition.widthInItems * (linePointItem.index - data.horizontalGraphPosition.startIndex)

    // Items before startIndex map left of the plot and are skipped.
    if (xPosition < leftChartPadding) {
        return
    }

    drawContext.canvas.nativeCanvas.drawText(
        date,
        xPosition,
        size.height,
        textPaint
    )

    drawLine(
        onBackgroundColor.copy(alpha = 0.2f),
        Offset(xPosition, 0f),
        Offset(xPosition, size.height - bottomPading)
    )
}
