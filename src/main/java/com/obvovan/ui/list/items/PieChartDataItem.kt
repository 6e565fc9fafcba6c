/*
 * Draws a donut chart of percentage shares and the legend rows that go with it. PieChartDataItem
 * holds one slice. PieChartItem walks a PieChartInfo's items in list order twice: first it paints
 * arcs clockwise from 12 o'clock, then it draws divider lines and percent labels over them, and
 * last a thin ring along the hole's edge. PieChartLineItem renders one item as a legend row. When
 * the chart or an item is flagged empty, both switch to skeleton colors and blank text, partly
 * through skeletonForTextIfEmpty; the rest is a ten-color palette and preview data.
 */
package com.obvovan.ui.list.items

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.obvovan.domain.Category
import com.obvovan.domain.Currency
import kotlin.math.roundToInt
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.AmountFormatter
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/**
 * One slice and legend entry. percent is on a 0 to 100 scale, because the chart turns it into
 * degrees as 360 * percent / 100. empty becomes the default isEmpty of PieChartLineItem, while
 * PieChartItem takes its default from PieChartInfo.empty instead.
 */
data class PieChartDataItem(
    val color: Color,
    val percent: Double,
    val category: Category,
    val currency: Currency,
    val total: Double,
    val empty: Boolean = false
) {
  /**
   * Builds the chart label: the number at 11sp medium weight followed by a smaller 9sp percent
   * sign. Both are black because they are drawn on a near-white box.
   */
  fun percentToDisplay() = buildAnnotatedString {
    withStyle(SpanStyle(
        color = Color.Black,
        fontSize = 11.sp,
        fontWeight = FontWeight.W500,
    )) {
      // Rounds to one decimal through tenths: 36.123 becomes 361.23, rounds to 361, then 36.1. A
      // whole value such as 6.0 prints as 6.0.
      append((percent.times(10).roundToInt() / 10.0).toString())
    }

    withStyle(SpanStyle(
        color = Color.Black,
        fontSize = 9.sp,
        fontWeight = FontWeight.W400,
    )) {
      append("%")
    }
  }
}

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
 * Kept in the same order as pieChartColorByIndex; its size of 10 drives the index arithmetic in
 * PieChartItemAllColorsPreview.
 */
private val PieChartColors = listOf(
    PieChartColor1, PieChartColor2, PieChartColor3, PieChartColor4, PieChartColor5,
    PieChartColor6, PieChartColor7, PieChartColor8, PieChartColor9, PieChartColor10,
)

/**
 * Defaults to a full-width 240dp box with two grid steps of padding above and below. isEmpty
 * defaults to pieChartInfo.empty; when it is true, every slice is painted in the skeleton color
 * and labels are suppressed. The no-data message is also laid over the chart unless hideNoData is
 * set. An empty item list draws only the inner ring. Percents are expected to sum to 100, because
 * slices are laid end to end from 12 o'clock without any normalizing.
 */
@Composable
fun PieChartItem(
    pieChartInfo: PieChartInfo,
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(
            top = AppTheme.dimens.gridStep * 2f,
            bottom = AppTheme.dimens.gridStep * 2f,
        )
        .size(240.dp),
    showLabels: Boolean = true,
    isEmpty: Boolean = pieChartInfo.empty,
    hideNoData: Boolean = false,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Remembered across recompositions and used inside the draw lambda to size each label
        // before its box is drawn.
        val textMeasurer = rememberTextMeasurer()
        // These theme values are resolved in the composable body and captured by the Canvas draw
        // lambda, which is not a composable scope.
        val cornerShapeRadius = AppTheme.dimens.cornerShapeRadius / 2f
        val backgroundColor = customBackgroundColor()
        val skeleton = AppTheme.colors.skeleton
        // aspectRatio(1f) keeps the canvas square, so size.width alone serves as the diameter on
        // both axes.
        Canvas(
            modifier = Modifier
                .align(Alignment.Center)
                .aspectRatio(1f),
        ) {
            // Angles are in degrees. Compose puts 0 at 3 o'clock and turns clockwise, so starting
            // at -90 places the first slice at 12 o'clock.
            var total = 0f - 90f
            val radius = size.width / 2
            // holeRadius acts as the ring's thickness. On a 240-pixel canvas the ring is 74.4
            // wide, and the open center has a radius of 120 - 74.4 = 45.6.
            val holeRadius = size.width * 0.31f
            // strokeWidth is used only to size the inner ring drawn at the end.
            val strokeWidth = 3.dp.toPx()
            pieChartInfo.pieChartDataItems.forEach {
                val color = if (isEmpty) skeleton else it.color
                // For 36.123 percent the slice spans 360 * 36.123 / 100 = 130.04 degrees.
                val sweepAngle = 360f * it.percent.toFloat() / 100f
                val midrangeAngle = total + sweepAngle / 2f
                val rad = getDegreeToAngle(midrangeAngle)
                // The arc's path is inset by half the stroke on each side. A stroke of width
                // holeRadius therefore reaches exactly from the canvas edge at w/2 inward to w/2 -
                // holeRadius. useCenter is false because the band itself forms the slice.
                drawArc(
                    color = color,
                    startAngle = total,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    topLeft = Offset(holeRadius / 2f, holeRadius / 2f),
                    size = Size(size.width - holeRadius, size.width - holeRadius),
                    style = Stroke(width = holeRadius),
                )
                // Advancing by the sweep makes the next slice start where this one ended.
                total += sweepAngle


            }
            // Reset to the same start so the second pass walks the same boundaries. This pass runs
            // after all arcs, so its lines and labels sit above every slice.
            total = 0f - 90f
            pieChartInfo.pieChartDataItems.forEach {
                val sweepAngle = 360f * it.percent.toFloat() / 100f
                // angle is this slice's end boundary, and point is where that boundary meets the
                // outer edge.
                val angle = total + sweepAngle
                val degToAngle = getDegreeToAngle(angle)
                val midrangeAngle = total + sweepAngle / 2f
                val rad = getDegreeToAngle(midrangeAngle)
                val point = Offset(
                    x = center.x + (cos(degToAngle) * radius),
                    y = center.y + (sin(degToAngle) * radius),
                )
                // A 2dp line in the background color runs from that edge point to the center and
                // separates this slice from the next. The first slice's start at 12 o'clock gets
                // its line from the last slice's end when the percents total 100.
                drawLine(
                    color = backgroundColor,
                    start = point,
                    end = Offset(size.width / 2, size.height / 2), // Center of the canvas
                    strokeWidth = 2.dp.toPx(),
                )

                if (showLabels && !isEmpty) {
                    // The label is measured here to size its box; drawText below is given the same
                    // measurer and string and lays the text out again.
                    val measuredText = textMeasurer.measure(it.percentToDisplay())
                    // The box is 25 percent wider and 15 percent taller than the measured text,
                    // leaving a margin around it.
                    val rectWidth = measuredText.size.width * 1.25f
                    val rectHeight = measuredText.size.height * 1.15f
                    val rectColor = Color.White.copy(alpha = 0.9f)
                    // Box and text are both centered on a point along the slice's middle angle, at
                    // radius - 0.44 * holeRadius. On a 240-pixel canvas that is 120 - 32.7 = 87.3,
                    // a little outside the ring's midline at 82.8. Each subtracts half its own
                    // size, so their centers coincide.
                    drawRoundRect(
                        color = rectColor,
                        topLeft = Offset(
                            x = -rectWidth / 2f + center.x + (cos(rad) * (radius - holeRadius * 0.44f)),
                            y = -rectHeight / 2f + center.y + (sin(rad) * (radius - holeRadius * 0.44f)),
                        ),
                        size = Size(rectWidth, rectHeight),
                        cornerRadius = CornerRadius(cornerShapeRadius.toPx()),
                    )
                    // The text is drawn after its box so it appears on top.
                    drawText(
                        textMeasurer = textMeasurer,
                        text = it.percentToDisplay(),
                        topLeft = Offset(
                            x = -measuredText.size.width / 2 + center.x + (cos(rad) * (radius - holeRadius * 0.44f)),
                            y = -measuredText.size.height / 2 + center.y + (sin(rad) * (radius - holeRadius * 0.44f)),
                        ),
                    )
                }
                total += sweepAngle

            }

            // newBorderRadius equals w/2 - holeRadius, which is the hole's edge. If strokeWidth is
            // 3 pixels, the ring's stroke is 7.5 wide and centered 0.75 outside that edge, so it
            // covers from 3 inside the hole to 4.5 into the slices.
            val newRadiusOffset = strokeWidth * 1.5f
            val newBorderRadius = (size.width - holeRadius * 2f) / 2f
            val newBorderStroke = strokeWidth * 2.5f
            // A half-transparent background tint, drawn last so it softens the inner edge of every
            // slice and the inner ends of the divider lines.
            drawCircle(
                color = backgroundColor.copy(alpha = 0.5f),
                radius = newBorderRadius + newRadiusOffset - newBorderStroke / 2f,
                style = Stroke(width = newBorderStroke),
            )
        }
        // NoDataToDisplay is a BoxScope extension, so it centers itself over the canvas inside
        // this Box.
        if (isEmpty && !hideNoData) {
            NoDataToDisplay()
        }
    }
}

/**
 * Legend row made of a color swatch, the category name, the amount and percent, and a trailing
 * chevron. isSimple drops the amount and chevron and limits the name to one line; indented
 * tightens the paddings. isEmpty defaults to the item's own flag. It makes the swatch
 * skeleton-colored, blanks every text and disables clicks.
 */
@Composable
fun PieChartLineItem(
    pieChartDataItem: PieChartDataItem,
    indented: Boolean = false,
    isSimple: Boolean = false,
    onItemClick: ((PieChartDataItem) -> Unit)? = null,
    isEmpty: Boolean = pieChartDataItem.empty,
) {
    // Clicks are enabled only for a non-empty item with a callback. clickable comes before
    // padding, so the padding is part of the touch area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isEmpty && onItemClick != null, onClick = {
                onItemClick?.invoke(pieChartDataItem)
            })
            .padding(
                horizontal = if (indented) AppTheme.dimens.gridStep * 1.25f else AppTheme.dimens.screenMargin,
                vertical = AppTheme.dimens.gridStep * if (indented) 0.25f else 0.85f,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(20.dp)
                .background(
                    color = if (isEmpty) AppTheme.colors.skeleton else pieChartDataItem.color,
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius / 2),
                ),
        )
        // weight(1f) lets the name take the leftover width and pushes the amounts column to the
        // end. In the empty state the blank text becomes a skeleton bar at least 48dp wide.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.dimens.gridStep * if (indented) 1f else 1.4f)
                .skeletonForTextIfEmpty(isEmpty, 0.dp),
            text = if (isEmpty) "" else pieChartDataItem.category.name,
            overflow = TextOverflow.Ellipsis,
            maxLines = if (isSimple) 1 else Int.MAX_VALUE,
            style = AppTheme.textStyles.main,
        )
        // Holds the amount and percent right-aligned. End padding is added only when the chevron
        // follows, matching the condition on the Icon below. In the empty state the whole column
        // becomes one skeleton block.
        Column(
            modifier = Modifier
                .padding(end = if (!isSimple && !isEmpty) AppTheme.dimens.gridStep else 0.dp)
                .skeletonForTextIfEmpty(isEmpty, 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End,
        ) {
            if (!isSimple) {
                // The amount is formatted by AmountFormatter, with the currency symbol appended
                // after a space.
                Text(
                    text = if (isEmpty) "" else AmountFormatter.format(pieChartDataItem.total) +  " ${pieChartDataItem.currency.symbol}",
                    fontWeight = FontWeight.W500,
                    style = AppTheme.textStyles.main,
                )
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The legend percent goes through AmountFormatter rather than percentToDisplay, so
                // its rounding follows that formatter and can differ from the chart label.
                Text(
                    text = if (isEmpty) "" else AmountFormatter.format(pieChartDataItem.percent) + "%",
                    style = AppTheme.textStyles.main,
                )
            }
        }
        if (!isSimple && !isEmpty) {
            // offset(2.dp) shifts the chevron 2dp to the right, toward the row's end padding.
            Icon(
                modifier = Modifier
                    .size(AppTheme.dimens.gridStep * 2.5f)
                    .offset(2.dp),
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                tint = AppTheme.colors.onBackgroundColor.copy(alpha = 0.5f),
            )
        }
    }
}

/**
 * Applies a placeholder bar only when isEmpty is true: a 48dp minimum width, then the horizontal
 * padding, then a skeleton background with the full corner radius. Because background comes after
 * padding, the bar is painted inside that padding. Otherwise the modifier is returned unchanged.
 */
@Composable
fun Modifier.skeletonForTextIfEmpty(
    isEmpty: Boolean,
    paddingHorizontal: Dp = 0.dp,
): Modifier {
    if (isEmpty) {
        var modifier = this
        modifier = modifier.widthIn(min = 48.dp)
        modifier = modifier.padding(horizontal = paddingHorizontal)
        modifier = modifier.background(
            AppTheme.colors.skeleton,
            RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
        )
        return modifier
    }
    return this
}

/**
 * Preview of the legend rows built from the shared preview items.
 */
@Preview
@Composable
fun PieChartLineItemPreview() {
    AppTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // One legend row per preview item, in the default style that is neither simple nor
            // indented.
            pieChartDataItemsForPreview().forEach {
                PieChartLineItem(
                    pieChartDataItem = it,
                )
            }
        }
    }
}

@Preview
@Composable
fun PieChartLineItemEmptyPreview() {
    AppTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // This item's empty flag stays false, so isEmpty is passed explicitly to get the
            // placeholder row.
            val empty = PieChartDataItem(
                color = PieChartColor1,
                percent = 36.15,
                category = Category(0, name = "Name", type = TransactionType.Expense),
                currency = Currency(0, "US Dollar", "$"),
                total = 100000.15
            )
            PieChartLineItem(
                pieChartDataItem = empty,
                isEmpty = true,
            )
        }
    }
}

/**
 * The preview items share one category name and one total, and differ only in color and percent.
 */
@Composable
private fun pieChartDataItemsForPreview() = listOf(
    PieChartDataItem(
        color = PieChartColor1,
        percent = 36.15,
        category = Category(0, name = "Name", type = TransactionType.Expense),
        currency = Currency(0, "US Dollar", "$"),
        total = 1000.12
    ),
    PieChartDataItem(
        color = PieChartColor2,
        percent = 13.09,
        category = Category(0, name = "Name", type = TransactionType.Expense),
        currency = Currency(0, "US Dollar", "$"),
        total = 1000.12
    ),
    PieChartDataItem(
        color = PieChartColor3,
        percent = 12.74,
        category = Category(0, name = "Name", type = TransactionType.Expense),
        currency = Currency(0, "US Dollar", "$"),
        total = 1000.12
    ),
    PieChartDataItem(
        color = PieChartColor4,
        percent = 10.71,
        category = Category(0, name = "Name", type = TransactionType.Expense),
        currency = Currency(0, "US Dollar", "$"),
        total = 1000.12
    ),
    PieChartDataItem(
        color = PieChartColor5,
        percent = 6.24,
        category = Category(0, name = "Name", type = TransactionType.Expense),
        currency = Currency(0, "US Dollar", "$"),
        total = 1000.12
    ),
    PieChartDataItem(
        color = PieChartColor6,
        percent = 6.20,
        category = Category(0, name = "Name", type = TransactionType.Expense),
        currency = Currency(0, "US Dollar", "$"),
        total = 1000.12
    ),
    PieChartDataItem(
        color = PieChartColor7,
        percent = 14.80,
        category = Category(0, name = "Name", type = TransactionType.Expense),
        currency = Currency(0, "US Dollar", "$"),
        total = 1000.12
    ),
)

/**
 * Preview of the filled chart using all eleven sample items from pieChartInfoForPreview.
 */
@Preview
@Composable
fun PieChartItemPreview() {
    AppTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            PieChartItem(
                pieChartInfo = pieChartInfoForPreview()
            )
        }
    }
}

@Preview
@Composable
fun PieChartItemEmptyPreview() {
    AppTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // An empty list with empty = true draws only the inner ring, with the no-data message
            // over it.
            PieChartItem(
                pieChartInfo = PieChartInfo(emptyList(), empty = true)
            )
        }
    }
}

@Preview
@Composable
fun PieChartItemForOverviewPreview() {
    AppTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // takeCount = 6 keeps six items plus a filler slice, so the chart and legend show
            // seven entries. onItemClick is null, so the rows do not respond to clicks.
            val info = pieChartInfoForPreview(takeCount = 6)
            PieChartItem(
                pieChartInfo = info
            )
            info.pieChartDataItems.forEach {
                PieChartLineItem(
                    pieChartDataItem = it,
                    onItemClick = null,
                )
            }
        }
    }
}

@Preview
@Composable
fun PieChartItemAllColorsPreview() {
    AppTheme {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Rows run it from 0 through 10 and columns run i from 0 through 5, with idx = it + 11
            // * (i - 1). For it = 3 the indices are -8, 3, 14, 25, 36 and 47. Only indices above 0
            // are drawn, and every index from 9 up maps to the last palette color.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                (0..(PieChartColors.size)).forEach {
                    Row(
                        Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceEvenly,
                    ) {
                        val cornerShapeRadius = AppTheme.dimens.cornerShapeRadius / 2f
                        (0..5).forEach { i ->
                            val idx = it + i * (PieChartColors.size + 1) - (PieChartColors.size + 1)
                            if (idx > 0) {
                                val color = pieChartColorByIndex(idx)
                                Box(
                                    Modifier
                                        .size(24.dp)
                                        .background(
                                            color = color,
                                            shape = RoundedCornerShape(cornerShapeRadius),
                                        )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Builds eleven sample items. With takeCount it keeps the first takeCount items and appends one
 * slice holding 100 minus their sum. For example, six items totalling 85.725 get a 14.275 filler,
 * so the chart closes at 12 o'clock.
 */
fun pieChartInfoForPreview(
    takeCount: Int? = null
): PieChartInfo {
    var list = listOf(
        PieChartDataItem(
            color = PieChartColor1,
            percent = 36.123,
            category = Category(0, name = "Education", type = TransactionType.Expense),
            currency = Currency(0, "US Dollar", "$"),
            total = 1000.12
        ),
        PieChartDataItem(
            color = PieChartColor2,
            percent = 14.234,
            category = Category(0, name = "Clothing", type = TransactionType.Expense),
            currency = Currency(0, "US Dollar", "$"),
            total = 1000.12
        ),
        PieChartDataItem(
            color = PieChartColor3,
            percent = 12.345,
            category = Category(0, name = "Household", type = TransactionType.Expense),
            currency = Currency(0, "US Dollar", "$"),
            total = 1000.12
        ),
        PieChartDataItem(
            color = PieChartColor4,
            percent = 10.456,
            category = Category(0, name = "Transport and sport", type = TransactionType.Expense),
            currency = Currency(0, "US Dollar", "$"),
            total = 1000.12
        ),
        PieChartDataItem(
            color = PieChartColor5,
            percent = 6.567,
            category = Category(0, name = "Products", type = TransactionType.Expense),
            currency = Currency(0, "US Dollar", "$"),
            total = 1000.12
        ),
        PieChartDataItem(
            color = PieChartColor6,
            percent = 6.0,
            category = Category(0, name = "Name", type = TransactionType.Expense),
            currency = Currency(0, "US Dollar", "$"),
            total = 1000.12
        ),
        PieChartDataItem(
            color = PieChartColor7,
            percent = 6.0,
            category = Category(0, name = "Name", type = TransactionType.Expense),
            currency = Currency(0, "US Dollar", "$"),
            total = 1000.12
        ),
        PieChartDataItem(
            color = PieChartColor8,
            percent = 4.0,
            category = Category(0, name = "Name", type = TransactionType.Expense),
            currency = Currency(0, "US Dollar", "$"),
            total = 1000.12
        ),
        PieChartDataItem(
            color = PieChartColor9,
            percent = 4.0,
            category = Category(0, name = "Name", type = TransactionType.Expense),
            currency = Currency(0, "US Dollar", "$"),
            total = 1000.12
        ),
        PieChartDataItem(
            color = PieChartColor10,
            percent = 2.0,
            category = Category(0, name = "Name", type = TransactionType.Expense),
            currency = Currency(0, "US Dollar", "$"),
            total = 1000.12
        ),
        PieChartDataItem(
            color = PieChartColor10,
            percent = 2.0,
            category = Category(0, name = "Name", type = TransactionType.Expense),
            currency = Currency(0, "US Dollar", "$"),
            total = 1000.12
        ),
    )
    if (takeCount != null) {
        list = list.take(takeCount)
        val listToDistribute = list.sumOf { it.percent }
        list = list + listOf(
            PieChartDataItem(
                color = PieChartColor6,
                percent = 100.0 - listToDistribute,
                category = Category(0, name = "Name", type = TransactionType.Expense),
                currency = Currency(0, "US Dollar", "$"),
                total = 1000.12
            )
        )
    }
    return PieChartInfo(list)
}

/**
 * Indices 0 through 8 map to the first nine colors. Any other index, negative or 9 and above,
 * falls back to the tenth, so out-of-range values never throw.
 */
fun pieChartColorByIndex(index: Int) = when (index) {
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
 * Converts degrees to radians for cos and sin; -90 gives about -1.5708.
 */
private fun getDegreeToAngle(degrees: Float) = (degrees * PI / 180f).toFloat()
