/*
 * Draws a scrollable line chart of account balances with Compose. GraphCover takes the newest
 * balances, picks a round label interval with yStep, builds 1-based x labels and evenly spaced y
 * labels, and passes them to AccountGraph together with the current horizontal drag offset.
 * AccountGraph maps each balance to canvas pixels, strokes straight segments through them, and can
 * also fill a gradient area under the line and draw a circle at each point. The offset lives in an
 * Animatable that a drag-and-fling loop updates, and reading its value during composition redraws
 * the chart as it moves.
 */
package com.obvovan.ui.list.accounts

import android.graphics.Paint
import android.graphics.PointF
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.splineBasedDecay
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.asComposePath
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.consumePositionChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvovan.theme.AppTheme
import com.telronia.graphners.core.GraphObject
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Expects points and xValues of equal length, with xValues holding each point's 1-based slot, and
 * at least one point, since coordinates.first() throws on an empty list.
 */
@Composable
fun AccountGraph(
    modifier: Modifier,
    xValues: List<Int>,
    yValues: List<Int>,
    points: List<GraphObject>,
    yStep: Int,
    graphAppearance: GraphAppearance,
    offset: Offset
) {
    val density = LocalDensity.current
    // Rebuilt only when density or the axis color changes. The centered alignment makes each
    // label's x its horizontal midpoint, and 12.sp is converted to pixels for the native Paint.
    val textPaint = remember(density, graphAppearance.graphAxisColor) {
        Paint().apply {
            color = graphAppearance.graphAxisColor.toArgb()
            textAlign = Paint.Align.CENTER
            textSize = density.run { 12.sp.toPx() }
        }
    }
    Box(modifier = modifier.background(graphAppearance.backgroundColor), contentAlignment = Alignment.Center) {
        // These objects are kept across recompositions and redraws, so each draw pass clears and
        // refills them instead of allocating new ones.
        val path = remember { Path() }
        val coordinates = remember { mutableListOf<PointF>() }
        val controlPoints = remember { mutableListOf<PointF>() }
        val secondControlPoints = remember { mutableListOf<PointF>() }
        val bottomYPadding = 24.dp
        // The drag offset is in pixels, so it is added in dp and the plot shifts by offset.x
        // pixels. The item width leaves the offset out, so a drag pans the plot without
        // stretching it.
        val leftXPadding = 16.dp + density.run { offset.x.toDp() }
        Canvas(modifier = androidx.compose.ui.Modifier.fillMaxSize()) {
            // The 16 dp inset is removed and the rest is split into one slot per point. At 2.5x
            // density 16 dp is 40 px, so a 540 px canvas with five points gives 100 px slots, and
            // the fifth point lands at 40 + 5 × 100 = 540, the right edge, when the offset is
            // zero.
            val xItemSize = (size.width - 16.dp.toPx()) / xValues.size
            // Divides the height above the 24 dp bottom band into yValues.size - 1 gaps, so the
            // first label sits on the band's top and the last on the canvas top. GraphCover always
            // passes at least two labels, so the divisor is never zero.
            val yItemSize = (size.height - bottomYPadding.toPx()) / (yValues.size - 1)
            // Label i goes at slot i + 1, the same x as the point whose xValues entry is i + 1,
            // with its baseline on the bottom edge.
            xValues.forEachIndexed { index, item ->
                drawContext.canvas.nativeCanvas.drawText(
                    item.toString(),
                    leftXPadding.toPx() + (index + 1) * xItemSize,
                    size.height,
                    textPaint
                )
            }
            yValues.forEachIndexed { index, item ->
                drawContext.canvas.nativeCanvas.apply {

                    // Each label is drawn in the middle of the left padding. Adding 40% of the 12
                    // sp text size lowers the baseline so the digits sit roughly centered on their
                    // gridline height.
                    drawText(
                        item.toString(),
                        leftXPadding.toPx() / 2f,
                        size.height - (index) * yItemSize - bottomYPadding.toPx() + 12.sp.toPx() * 0.4f,
                        textPaint
                    )

                }
            }
            // Marks the current drag offset on the top edge.
            drawCircle(color=Color.Red, radius = 4.0f, center = offset)
            coordinates.clear()
            points.forEachIndexed { index, money ->
                val xCoordinate = xValues[index].toFloat() * xItemSize + leftXPadding.toPx()
                // A balance is measured in steps above the lowest label. With labels from 120 in
                // steps of 100 over four gaps, 480 sits 3.6 gaps up, and 520 would land at y = 0.
                val yCoordinate =
                    size.height - yItemSize * ((money.value - yValues.first()) / yStep.toFloat()) - bottomYPadding.toPx()

                coordinates.add(PointF(xCoordinate, yCoordinate.toFloat()))
            }
            controlPoints.clear()
            secondControlPoints.clear()
            // For each neighboring pair, both control points sit at the horizontal midpoint, the
            // first at the earlier point's height and the second at the later point's. For
            // example, (100, 50) and (200, 80) give (150, 50) and (150, 80).
            for (cords in 1 until coordinates.size) {
                controlPoints.add(
                    PointF(
                        (coordinates[cords].x + coordinates[cords - 1].x) / 2,
                        coordinates[cords - 1].y
                    )
                )
                secondControlPoints.add(
                    PointF(
                        (coordinates[cords].x + coordinates[cords - 1].x) / 2,
                        coordinates[cords].y
                    )
                )
            }
            // The line is built from straight segments between consecutive coordinates.
            path.reset()
            path.moveTo(coordinates.first().x, coordinates.first().y)
            for (cords in 0 until coordinates.size - 1) {
                path.lineTo(coordinates[cords + 1].x, coordinates[cords + 1].y)
            }

            val androidPath = path.asAndroidPath()
            // The stroke path is copied through the Android Path constructor, so the closing edges
            // added below go only into the fill shape and not into the line stroked later.
            val algorythmPath = android.graphics.Path(androidPath).asComposePath()

            // These two edges drop to one y gap above the bottom and run from the last slot back
            // to the first. close() then returns to the first point, which outlines the area under
            // the line.
            algorythmPath.lineTo(
                xValues.last().toFloat() * xItemSize + leftXPadding.toPx(),
                size.height - yItemSize
            )
            algorythmPath.lineTo(
                xItemSize + leftXPadding.toPx(),
                size.height - yItemSize
            )
            algorythmPath.close()

            // The gradient fades from the fill color at the canvas top to transparent at that same
            // base height.
            if (graphAppearance.isColorAreaUnderChart) {
                drawPath(
                    path = algorythmPath,
                    brush = Brush.verticalGradient(
                        listOf(
                            graphAppearance.colorAreaUnderChart,
                            Color.Transparent,
                        ),
                        endY = size.height - yItemSize
                    ),
                )
            }

            // The line is stroked after the fill so it stays on top.
            drawPath(
                path = path,
                color = graphAppearance.graphPathColor,
                style = Stroke(
                    width = graphAppearance.graphThickness.toPx(),
                    cap = StrokeCap.Round
                )
            )
            // Circles are drawn last, over the line.
            if (graphAppearance.isDrawPoints) {
                drawPoints(graphAppearance, coordinates)
            }
        }
    }
}

/**
 * Candidate label intervals in ascending order; yStep relies on this order to return the smallest
 * one that fits.
 */
private val steps = listOf(
    1, 2, 5, 10, 25, 50, 100, 150, 250, 500, 1_000, 2_500, 5_000, 10_000, 25_000, 50_000, 100_000,
    250_000, 500_000, 1_000_000, 2_500_000, 5_000_000, 10_000_000, 25_000_000, 50_000_000
)

/**
 * Returns the smallest candidate strictly greater than diff / stepsCount. With diff 360 and 5
 * sections the share is 72, giving 100, and a diff of 0 gives 1. If no candidate exceeds the
 * share, first throws NoSuchElementException.
 */
fun yStep(stepsCount: Int, diff: Double): Int {
    return steps.first { step -> step > diff / stepsCount }
}

/**
 * Draws one filled circle per coordinate, with its size and color taken from graphAppearance.
 */
private fun DrawScope.drawPoints(
    graphAppearance: GraphAppearance,
    coordinates: List<PointF>
) {
    coordinates.forEach { cords ->
        drawCircle(
            color = graphAppearance.circleColor,
            radius = graphAppearance.pointRadius.toPx(),
            center = Offset(cords.x, cords.y)
        )
    }
}

/**
 * Owns the horizontal offset and the gesture loop, and reduces the raw balances to the labels and
 * step that AccountGraph plots.
 */
@Composable
fun GraphCover(
    graphAppearance: GraphAppearance,
    points: List<GraphObject>
) {
    var scale by remember { mutableStateOf(1f) }
    // Holds the pan in pixels. Reading offsetX.value in the content below makes every change
    // redraw the chart.
    val offsetX = remember { Animatable(0f) }
    Box(modifier = Modifier
        .fillMaxWidth()
        .pointerInput(Unit) {
            // Used to calculate a settling position of a fling animation.
            val decay = splineBasedDecay<Float>(this)
            // Wrap in a coroutine scope to use suspend functions for touch events and animation.
            coroutineScope {
                // Handles one gesture per pass: a press, a horizontal drag, then an optional fling
                // launched in the background while the loop waits for the next press.
                while (true) {
                    // Wait for a touch down event.
                    val pointerId = awaitPointerEventScope { awaitFirstDown().id }
                    // Stops a running fling so the new drag starts from where the chart is now.
                    offsetX.stop()
                    val velocityTracker = VelocityTracker()
                    // Wait for drag events.
                    awaitPointerEventScope {
                        horizontalDrag(pointerId) { change ->
                            // Set offset to the new value.
                            val horizontalDragOffset = offsetX.value + change.positionChange().x
                            // snapTo suspends, so it is launched in the outer coroutine scope
                            // rather than run inside the pointer event scope.
                            launch {
                                offsetX.snapTo(horizontalDragOffset)
                            }
                            // Record the velocity of the drag.
                            velocityTracker.addPosition(
                                change.uptimeMillis,
                                change.position
                            )
                            // Consume the gesture event, not passed to external
                            change.consumePositionChange()
                        }
                    }
                    // Dragging finished. Calculate the velocity of the fling.
                    val velocity = velocityTracker.calculateVelocity().x
                    // Calculate where the fling would end, given the velocity.
                    val targetOffsetX = decay.calculateTargetValue(
                        offsetX.value,
                        velocity
                    )
                    // Keep the offset within one width to either side.
                    offsetX.updateBounds(
                        lowerBound = -size.width.toFloat(),
                        upperBound = size.width.toFloat()
                    )
                    // The bounds set above persist, so this fling and every later snapTo are
                    // clamped to one width either side. A gesture whose projected end stays within
                    // two widths leaves the offset where the drag ended; on a 1000 px wide box,
                    // for example, a target of 1500 px does nothing.
                    launch {
                        if (abs(targetOffsetX) <= size.width * 2) {
                            // Not enough velocity; the graph stays where the drag ended.
                            Unit
                        } else {
                            // Enough velocity; let the fling continue.
                            offsetX.animateDecay(velocity, decay)
                        }
                    }
                }
            }
        }
        .height(200.dp)
        .background(Color.DarkGray), contentAlignment = Alignment.TopStart) {
        // Only the newest defaultItems balances are plotted, and an empty list makes minOf throw.
        val entries = points.takeLast(graphAppearance.defaultItems)
        val minPoint = entries.minOf { it.value }
        val maxPoint = entries.maxOf { it.value }
        val diff = maxPoint - minPoint
        val step = yStep(graphAppearance.defaultYSectionsCount, diff)
        // Caps the section count at floor(diff / step). With balances from 120 to 480 and a step
        // of 100 this is min(count, 3).
        val ysElementCount =
            kotlin.math.min(
                graphAppearance.defaultYSectionsCount,
                floor(diff / step).roundToInt()
            )
        // 1-based slot numbers, one per entry, which AccountGraph uses both as labels and to place
        // the points.
        val xValues = (0 until entries.size).map { it + 1 }
        // Labels start at the rounded minimum and rise by one step each, giving ysElementCount + 2
        // values. For the numbers above that is 120, 220 … 520.
        val yValues = (0..ysElementCount + 1).map { (minPoint.roundToInt() + step * it) }
        AccountGraph(
            modifier = Modifier.fillMaxSize(),
            xValues =  xValues,
            yValues = yValues,
            points = entries,
            yStep = step,
            graphAppearance = graphAppearance,
            offset = Offset(offsetX.value, 0f)
        )
    }
}

@Preview
@Composable
private fun AccountGrapthPreview() {
    AppTheme {
        // Five sample balances from 120 to 480; the other GraphAppearance fields keep their
        // defaults.
        GraphCover(
            graphAppearance = GraphAppearance(
                graphPathColor = AppTheme.colors.primaryColor,
                graphAxisColor = AppTheme.colors.onBackgroundColor,
                graphThickness = 1.dp,
                isColorAreaUnderChart = true,
                colorAreaUnderChart = AppTheme.colors.primaryColor.copy(alpha = 0.2f),
                isDrawPoints = true,
                circleColor = AppTheme.colors.primaryColor,
                backgroundColor = AppTheme.colors.backgroundColor,
                pointRadius = 3.dp
            ),
            points = listOf(120.0, 340.0, 210.0, 480.0, 390.0).map { GraphObject(value = it) }
        )
    }
}
