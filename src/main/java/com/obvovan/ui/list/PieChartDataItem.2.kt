/*
 * Draws a breakdown of categories as a donut chart and as tappable list rows. A PieChartDataItem
 * holds one category's total, percent, currency and color, and PieChartInfo groups these items.
 * PieChartItem walks the items twice over one shared angle sequence. The first pass paints the
 * ring's arcs. The second pass paints the boundary lines and percent labels, so they land on top
 * of every arc. PieChartLineItem shows one item as a row and hands it back through a callback when
 * tapped, while pieChartColorByIndex supplies slice colors from a fixed palette.
 */
package com.obvovan.ui.list

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.obvovan.presentation.AmountFormatter
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * Percent is read on a 0–100 scale, because the chart turns it into degrees by multiplying by 360
 * and dividing by 100.
 */
@Stable
@Immutable
internal data class PieChartDataItem(
    val category: Category,
    val total: Double,
    val percent: Double,
    val currency: Currency,
    val color: Color
) {
    /**
     * The chart label and the list row both format percent through AmountFormatter and append a
     * percent sign, so the two stay consistent.
     */
    fun percentToDisplay(): String {
        return "${AmountFormatter.format(percent)}%"
    }

}

/**
 * Items are drawn in list order, so their order sets where each slice sits, clockwise from the
 * top.
 */
@Stable
@Immutable
internal data class PieChartInfo(
    val pieChartDataItems: List<PieChartDataItem>,
    val total: Double,
)

private val PieChartColor1 = Color(0xFFB2C938)
private val PieChartColor2 = Color(0xFFFF9910)
private val PieChartColor3 = Color(0xFFE23D4B)
private val PieChartColor4 = Color(0xFFF071DF)
private val PieChartColor5 = Color(0xFFC006F3)
private val PieChartColor6 = Color(0xFF7936F8)
private val PieChartColor7 = Color(0xFF537AEC)
private val PieChartColor8 = Color(0xFF41B5E9)
private val PieChartColor9 = Color(0xFF2BDBD4)
private val PieChartColor10 = Color(0xFF7DD348)

/**
 * Indices 0 to 8 each get their own color, while 9, anything larger and any negative index all get
 * the tenth color, so lists longer than ten repeat it.
 */
internal fun pieChartColorByIndex(index: Int): Color =
    when (index) {
        0 -> PieChartColor1
        1 -> PieChartColor2
        2 -> PieChartColor3
        3 -> PieChartColor4
        4 -> PieChartColor5
        5 -> PieChartColor6
        6 -> PieChartColor7
        7 -> PieChartColor8
        8 -> PieChartColor9
        else -> PieChartColor10
    }

/**
 * Converts degrees to radians for cos and sin; for example, -90 becomes -π/2, which points
 * straight up because screen y grows downward.
 */
private fun getDegreeToAngle(angle: Float) = (angle * PI / 180F).toFloat()

@Composable
internal fun PieChartItem(pieChartInfo: PieChartInfo) {

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 2 * AppTheme.dimens.gridStep, bottom = 2 * AppTheme.dimens.gridStep)
            .size(240.dp),
        contentAlignment = Alignment.Center
    ) {

        // The measurer is remembered across recompositions and is used inside the draw block both
        // to size and to draw each label.
        val textMeasurer = rememberTextMeasurer()

        // The label boxes use half the theme's corner radius, matching the list row swatches.
        val cornerRadius = AppTheme.dimens.cornerShapeRadius / 2
        val lineColor = customBackgroundColor()

        // The square aspect ratio lets the width serve as the chart's diameter.
        Canvas(
            modifier = Modifier
                .align(Alignment.Center)
                .aspectRatio(1f)
        ) {

            val d = size.width
            val radius = d / 2f
            // Arcs are inset by half this stroke, so the outer edge of the ring touches the canvas
            // edge and the ring is this thick.
            val strokeWidth = 68.dp.toPx()

            // Compose measures angles clockwise from 3 o'clock, so -90 starts the first slice at
            // 12 o'clock.
            var startAngle = -90f
            for (pieChartItem in pieChartInfo.pieChartDataItems) {
                // A percent of 25 gives a sweep of 90 degrees; the ring closes only when the
                // percents add up to 100, and otherwise it leaves a gap or overlaps.
                val sweepAngle = (360f * pieChartItem.percent.toFloat()) / 100f

                val angle = getDegreeToAngle(startAngle + sweepAngle / 2)

                drawArc(
                    color = pieChartItem.color,
                    startAngle = startAngle,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = Offset(
                        strokeWidth / 2,
                        strokeWidth / 2,
                    ),
                    size = Size(
                        width = d - strokeWidth,
                        height = d - strokeWidth
                    ),
                    style = Stroke(
                        width = strokeWidth,
                    )
                )

                startAngle += sweepAngle
            }

            // The second pass repeats the same angle walk, so each line and label matches the
            // slice the first pass drew.
            var startAngleForLine = -90f
            for (pieChartItem in pieChartInfo.pieChartDataItems) {
                val sweepAngle = (360f * pieChartItem.percent.toFloat()) / 100f

                val endAngle = startAngleForLine + sweepAngle
                // labels sit in the middle of the ring
                val radians = radius - strokeWidth / 2
                // The boundary line runs from the outer edge at the slice's end angle to the
                // center; for a first slice of 25%, the end angle is 0, the 3 o'clock position.
                val angle = getDegreeToAngle(endAngle)
                // This mid-angle places the label; in the same 25% example it is -45 degrees,
                // halfway between 12 and 3 o'clock.
                val angleInside = getDegreeToAngle(startAngleForLine + sweepAngle / 2)

                // draw lines
                drawLine(
                    color = lineColor,
                    start = Offset(
                        center.x + radius * cos(angle).toFloat(),
                        center.y + radius * sin(angle).toFloat()
                    ),
                    end = Offset(size.width / 2f, size.height / 2f),
                    strokeWidth = 1.2f.dp.toPx()
                )

                // draw text boxes
                val measuredText = textMeasurer.measure(
                    pieChartItem.percentToDisplay()
                ).size
                // The box is 25% wider and 15% taller than the measured text, which leaves a
                // margin around the label.
                val textBoxWidth = measuredText.width * 1.25f
                val textBoxHeight = measuredText.height * 1.15f

                // The box and then the text are each centered on the point at mid-ring radius
                // along the mid-angle, by subtracting half their own width and height; for a 240
                // px canvas with a 60 px stroke, that point lies 90 px from the center.
                drawRoundRect(
                    color = Color.White.copy(alpha = 0.9f),
                    topLeft = Offset(
                        (-textBoxWidth / 2 + center.x + radians * cos(angleInside)).toFloat(),
                        (-textBoxHeight / 2 + center.y + radians * sin(angleInside)).toFloat()
                    ),
                    size = Size(textBoxWidth, textBoxHeight),
                    cornerRadius = CornerRadius(cornerRadius.toPx())
                )

                // draw texts
                drawText(
                    textMeasurer = textMeasurer,
                    text = pieChartItem.percentToDisplay(),
                    topLeft = Offset(
                        (-measuredText.width / 2 + center.x + radians * cos(angleInside)).toFloat(),
                        (-measuredText.height / 2 + center.y + radians * sin(angleInside)).toFloat()
                    )
                )

                // The next slice starts where this one ended, which keeps the lines and labels in
                // step with the arcs.
                startAngleForLine = endAngle
            }

        }
    }
}

/**
 * Compact mode tightens the padding for denser lists, and tapping anywhere on the row passes this
 * item to onItemClicked.
 */
@Composable
internal fun PieChartLineItem(
    pieChartDataItem: PieChartDataItem,
    compact: Boolean = false,
    onItemClicked: (PieChartDataItem) -> Unit
) {

    // Because clickable comes before padding, the padded area also responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onItemClicked(pieChartDataItem) }
            .padding(
                horizontal = if (compact) {
                    1.25f * AppTheme.dimens.gridStep
                } else {
                    AppTheme.dimens.screenMargin
                },
                vertical = AppTheme.dimens.gridStep * if (compact) 0.25f else 0.85f
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The swatch uses the item's color, linking the row to its slice in the chart.
        Box(
            modifier = Modifier
                .size(20.dp)
                .background(
                    pieChartDataItem.color,
                    RoundedCornerShape(AppTheme.dimens.cornerShapeRadius / 2)
                )
        )

        // The weight makes the name take all leftover width, which pushes the amount column and
        // the arrow to the end.
        Text(
            text = pieChartDataItem.category.name,
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = if (compact) {
                        AppTheme.dimens.gridStep
                    } else {
                        1.4f * AppTheme.dimens.gridStep
                    },
                ),
            style = AppTheme.textStyles.main
        )

        Column(
            modifier = Modifier
                .padding(end = AppTheme.dimens.gridStep),
            horizontalAlignment = Alignment.End
        ) {


            // The amount is followed by the currency symbol, separated by a space.
            Text(
                text = "${AmountFormatter.format(pieChartDataItem.total)} ${pieChartDataItem.currency.symbol}",
                fontWeight = FontWeight.W500,
                style = AppTheme.textStyles.main
            )

            Row(
                verticalAlignment = Alignment.Top
            ) {

                Text(
                    text = "${AmountFormatter.format(pieChartDataItem.percent)}%",
                    style = AppTheme.textStyles.main
                )
            }
        }

        // The arrow is decorative, so its null contentDescription keeps accessibility services
        // from announcing it.
        Icon(
            imageVector = Icons.Default.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier
                .size(2.5f * AppTheme.dimens.gridStep)
                .offset(x = 2.dp),
            tint = AppTheme.colors.onBackgroundColor.copy(alpha = 0.5f)
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PieChartLineItemPreview() {
    AppTheme {

    }
}

@Preview(showBackground = true)
@Composable
fun PieChartItemPreview() {
    AppTheme {

    }
}

@Preview(showBackground = true)
@Composable
fun PieChartItemAllColorsPreview() {
    AppTheme {
    }
}
