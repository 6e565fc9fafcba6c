/*
 * Draws an overview card with a title and a seven-slot bar chart that compares each day's income
 * and expenses. DayBarsCard places the title and DayTotalBarItems inside OverviewCard.
 * DayTotalBarItems reads theme sizes and colors, then builds a text Paint and a map of localized
 * day names. It then remembers a draw lambda that turns each entry of total.days into two scaled
 * bars and a label. Every bar height is scaled against total.maxValuePerDay, so the day with the
 * largest value fills the full bar height.
 */
package com.obvovan.ui.overview.items

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.edit.dayNameResId
import com.obvovan.ui.overview.DaysTotal
import com.obvovan.ui.overview.OverviewCard
import com.obvovan.ui.overview.OverviewItem
import java.time.DayOfWeek

@Composable
fun DayBarsCard(data: OverviewItem.DaysBarsData) {
    OverviewCard {
        Text(
            text = stringResource(R.string.spending_and_income_trends),
            modifier = Modifier.padding(
                start = AppTheme.dimens.screenMargin,
                top = AppTheme.dimens.screenMargin
            ),
            style = AppTheme.textStyles.mainBold
        )
        DayTotalBarItems(
            modifier = Modifier.padding(
                AppTheme.dimens.screenMargin
            ),
            total = data.daysBars
        )
    }
}

@Composable
private fun DayTotalBarItems(
    modifier: Modifier,
    total: DaysTotal,
) {
    val itemSpacing = AppTheme.dimens.gridStep * 1.5f
    val fromColor = AppTheme.colors.sumFrom.copy(alpha = .8f)
    val toColor = AppTheme.colors.sumTo.copy(alpha = .8f)

    val cornerRadius = AppTheme.dimens.cornerShapeRadius / 2
    val localDensity = LocalDensity.current
    val textColor = AppTheme.colors.textPrimary
    val textSize = AppTheme.textStyles.main.fontSize
    val localContext = LocalContext.current
    // The Paint is rebuilt only when density, color or text size change. CENTER alignment makes
    // the x passed to drawText the horizontal middle of the label.
    val textPaint = remember(localDensity, textColor, textSize) {
        Paint().apply {
            color = textColor.toArgb()
            textAlign = android.graphics.Paint.Align.CENTER
            this.textSize = with(localDensity) {
                textSize.toPx()
            }
        }
    }
    // Every DayOfWeek is resolved to its localized name once, so drawing only does map lookups and
    // never reads resources.
    val dayNames = remember {
        DayOfWeek.entries.associateWith { day ->
            localContext.getString(dayNameResId(day))
        }
    }
    val chartModifier = modifier
        .height(110.dp)
        .fillMaxWidth()
    // Keying the lambda on every value it captures hands Canvas the same instance across
    // recompositions until one of those inputs changes.
    val onDraw = remember<DrawScope.() -> Unit>(
        localDensity,
        textSize,
        itemSpacing,
        fromColor,
        toColor,
        total,
        cornerRadius,
        dayNames,
        textPaint,
    ) {
        {
            val textHeight = with(localDensity) { textSize.toPx() }
            // There are seven slots with six gaps between them. For example, a width of 700px and
            // spacing of 10px gives (700 - 60) / 7 ≈ 91.4px per slot.
            val itemWidth = (size.width - (itemSpacing.toPx() * 6)) / 7
            // The bottom 1.5 text heights are kept free for labels. For example, a height of 300px
            // and a text height of 40px leave 240px for the bars.
            val maxHeight = size.height - (textHeight * 1.5f)
            // The gradient spans the whole bar area, from 60% alpha at the base to full alpha at
            // the top. A short bar therefore shows only the paler lower part.
            val fromGradient = Brush.linearGradient(
                colors = listOf(fromColor.copy(alpha = .6f), fromColor),
                start = Offset(0f, maxHeight),
                end = Offset(0f, 0f)
            )
            val toGradient = Brush.linearGradient(
                colors = listOf(toColor.copy(alpha = .6f), toColor),
                start = Offset(0f, maxHeight),
                end = Offset(0f, 0f)
            )
            // Each day slot: income bar in the left half, expense bar in the right half
            total.days.forEachIndexed { idx, day ->
                val barX = idx * (itemWidth + itemSpacing.toPx())
                // This is the y of the bar's top edge. For example, expenses of 50 against a
                // maximum of 200 give 240 × 0.75 = 180, so the bar is 60px tall. Zero expenses
                // give a bar of zero height.
                val fromHeight = maxHeight * (1 - (day.expensesTotal / total.maxValuePerDay)).toFloat()
                // A faint full-height track at 5% alpha sits behind the expense bar. The 0.52
                // offset leaves a gap of 0.04 slot widths next to the income bar.
                drawRoundRect(
                    fromColor.copy(alpha = .05f),
                    topLeft = Offset(barX + (0.52f * itemWidth), 0f),
                    cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
                    size = Size(itemWidth * 0.48f, maxHeight),
                )
                drawRoundRect(
                    brush = fromGradient,
                    topLeft = Offset(barX + (0.52f * itemWidth), fromHeight),
                    cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
                    size = Size(itemWidth * 0.48f, maxHeight - fromHeight),
                )
                // Incomes are scaled the same way but drawn in the to color at the slot's left
                // edge.
                val toHeight = maxHeight * (1 - (day.incomesTotal / total.maxValuePerDay)).toFloat()

                drawRoundRect(
                    toColor.copy(alpha = .05f),
                    topLeft = Offset(barX, 0f),
                    cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
                    size = Size(itemWidth * 0.48f, maxHeight),
                )
                drawRoundRect(
                    brush = toGradient,
                    topLeft = Offset(barX, toHeight),
                    cornerRadius = CornerRadius(cornerRadius.toPx(), cornerRadius.toPx()),
                    size = Size(itemWidth * 0.48f, maxHeight - toHeight)
                )
                // Text is drawn through the native canvas. The baseline sits at the canvas bottom,
                // inside the reserved strip, and the label is centered under the slot.
                drawContext.canvas.nativeCanvas.drawText(
                    dayNames[day.date.dayOfWeek].toString(),
                    barX + itemWidth / 2f,
                    size.height,
                    textPaint
                )
            }
        }
    }
    Canvas(
        modifier = chartModifier,
        onDraw = onDraw
    )
}
