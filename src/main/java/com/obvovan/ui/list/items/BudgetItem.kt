/*
 * Draws one budget as a clickable list row in two layouts: BudgetItemType1 shows a ring gauge with
 * a percent label, and BudgetItemType2 shows a horizontal bar with a marker for elapsed days. Both
 * layouts compute the spent share as spentByPeriod divided by summaForPeriod, treating a zero
 * limit as zero progress. Both pick the sumTo colour up to 100% and sumFrom above it, and pass the
 * Budget to onItemClicked when tapped. Amounts go through AmountFormatter, with the currency
 * symbol appended when one exists. Budget.datesToDisplay builds the date line for a row, and
 * nameResId maps a period type to its label resource.
 */
package com.obvovan.ui.list.items

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilarix.R
import com.obvovan.domain.Budget
import com.obvovan.domain.LimitPeriodType
import com.obvovan.domain.Type
import com.obvovan.presentation.AmountFormatter
import com.obvovan.presentation.DateFormatter
import com.obvovan.theme.AppTheme
import com.obvovan.ui.reduceFontScale
import java.time.LocalDate
import kotlin.math.PI
import kotlin.math.roundToInt

/**
 * Ring layout, with a 58dp gauge on the left, name and dates in the middle, and limit, spent and
 * remaining on the right. It reads only budgetMainInfo, so budgetAdditionalInfo may be null.
 */
@Composable
fun BudgetItemType1(budgetItemData: BudgetItemData, onItemClicked: (Any) -> Unit, compactVersion: Boolean) {
    val backgroundSegementColor = AppTheme.colors.sumTo.copy(alpha = 0.2f)

    // A zero limit gives 0 rather than dividing by zero. For example, 190 spent of 200 gives 0.95.
    var progressValue =
        if (budgetItemData.budgetMainInfo.summaForPeriod == 0.0) 0.0
        else budgetItemData.budgetMainInfo.spentByPeriod / budgetItemData.budgetMainInfo.summaForPeriod
    // The cap bounds both the arc angle and the label. For example, 5000 spent of 100 gives 50,
    // which is cut to 9.99, then 999, then ">999".
    if (progressValue > 9.99) progressValue = 9.99

    // Exactly 100% still counts as within the limit and gets sumTo.
    val baseColor = if (progressValue <= 1) AppTheme.colors.sumTo else AppTheme.colors.sumFrom
    // The alpha ramps from 0.4 at the start angle to 0.8 at the fraction progressValue of a turn.
    // With 0.95 the ramp ends just before the circle closes.
    val progressBrush = Brush.sweepGradient(
        0f to baseColor.copy(alpha = 0.4f),
        progressValue.toFloat() to baseColor.copy(alpha = 0.8f)
    )

    // Values above 1 give more than 360 degrees, for example 1.5 gives 540. The checks below treat
    // anything at or above 360 as a full ring.
    val progressAngle = 360f * progressValue.toFloat()

    Row(
        modifier = Modifier
            .clickable {
                onItemClicked(budgetItemData.budget)
            }
            .padding(
                horizontal =
                if (compactVersion) AppTheme.dimens.gridStep * 1.25f else AppTheme.dimens.screenMargin,
                vertical =
                if (compactVersion) AppTheme.dimens.gridStep * 0.25f else AppTheme.dimens.gridStep * 1.0f
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The Box stacks the gauge Canvas and the centred percent label on top of each other.
        Box(
            modifier = Modifier
                .padding(
                    end = AppTheme.dimens.gridStep * 1.5f
                )
                .size(58.dp)
        ) {
            Canvas(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1.0f)
                    .padding(
                        3.dp
                    )
            ) {
                // The canvas is the 58dp box minus 3dp padding on each side, so 52dp. At density 1
                // the radius is 26px and the stroke is 8px, so gapAngle is about 180 * 8 / (2π *
                // 22), roughly 10.4 degrees.
                val strokeWidth = 8.dp
                val strokeWidthPx = strokeWidth.toPx()
                val radius = size.width / 2

                // Angle covered by a rounded stroke cap; not needed when the ring is full
                val gapAngle =
                    if (progressAngle < 360) 180.0 * (strokeWidthPx / (2.0 * PI * (radius - strokeWidthPx / 2)))
                    else 0.0

                // The full pale track is drawn first so that the progress arc paints over it.
                drawArc(
                    color = backgroundSegementColor,
                    startAngle = 0f,
                    sweepAngle = 360f,
                    useCenter = false,
                    style = Stroke(
                        width = strokeWidthPx,
                        cap = StrokeCap.Round,
                        join = StrokeJoin.Round
                    )
                )

                // Near-zero progress gets a thinner stroke. For example, 0.01 gives 0.14 + 0.3 =
                // 0.44 of the width, and 0.004 gives about 0.056 because the 0.3 base needs at
                // least 0.005. The stroke reaches full width at 0.05 and is clamped above that.
                val fillFactor = (progressValue.toFloat() / 0.05f * 0.7f + (if (progressValue >= 0.005) 0.3f else 0f))
                    .coerceIn(0f, 1f)
                // drawArc angle 0 points to 3 o'clock, so rotating by -90 starts the gauge at 12
                // o'clock.
                rotate(degrees = -90f) {
                    // The start shift and the shortened sweep keep the round caps inside the
                    // nominal range. With a 10.4 degree gap at 95%, the start is about 8.3 and the
                    // sweep is 342 - 16.7 = 325.3. At 0%, the sweep is coerced to gap/64, so a
                    // tiny dot remains. A full ring uses a zero gap and butt caps so the ends meet
                    // flush.
                    drawArc(
                        brush = progressBrush,
                        startAngle = gapAngle.toFloat() * 0.8f * fillFactor,
                        sweepAngle = (progressAngle - 1.6f * gapAngle.toFloat())
                            .coerceAtLeast(gapAngle.toFloat() / 64),
                        useCenter = false,
                        style = Stroke(
                            width = strokeWidthPx * fillFactor,
                            cap = if (progressAngle < 360) StrokeCap.Round else StrokeCap.Butt,
                            join = StrokeJoin.Round
                        )
                    )
                }
            }

            Row(
                modifier = Modifier
                    .align(alignment = Alignment.Center)
                    .padding(start = 2.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // The ratio is rounded to a whole percent, so 0.954 shows as 95. Because of the
                // 9.99 cap the largest value is 999.
                val textOfPercent = (progressValue * 100).roundToInt().toString()
                Text(
                    text = if (textOfPercent == "999") ">999" else textOfPercent,
                    fontSize = 15.sp.reduceFontScale(0.10f),
                    fontWeight = FontWeight.W500,
                    style = AppTheme.textStyles.main,
                )
                Text(
                    text = "%",
                    fontSize = 13.sp.reduceFontScale(0.10f),
                    fontWeight = FontWeight.W400,
                    style = AppTheme.textStyles.main
                )
            }
        }

        // The weight gives this column all the width left between the gauge and the amounts
        // column.
        Column(
            modifier = Modifier
                .weight(1f)
        ) {
            Text(
                text = budgetItemData.budget.name,
                fontWeight = FontWeight.W500,
                style = AppTheme.textStyles.main,
            )
            Text(
                text = budgetItemData.budget.datesToDisplay(),
                style = AppTheme.textStyles.main
            )
        }
        // The amounts are listed top to bottom as limit, spent and remaining, all end-aligned.
        Column(
            horizontalAlignment = Alignment.End
        ) {
            // The symbol is added with a leading space only when both currency and symbol are
            // non-null. Otherwise the bare formatted amount is shown.
            Text(
                text = AmountFormatter.format(budgetItemData.budgetMainInfo.summaForPeriod) +
                        (budgetItemData.budgetMainInfo.currency?.symbol?.let { " $it" } ?: ""),
                fontWeight = FontWeight.W400,
                style = AppTheme.textStyles.main,
            )
            Text(
                text = AmountFormatter.format(budgetItemData.budgetMainInfo.spentByPeriod) +
                        (budgetItemData.budgetMainInfo.currency?.symbol?.let { " $it" } ?: ""),
                fontWeight = FontWeight.W400,
                color = AppTheme.colors.sumFrom,
                style = AppTheme.textStyles.main
            )
            // A negative remaining amount is drawn in sumFrom, the same colour as spent. Zero or
            // more is drawn in sumTo.
            Text(
                text = AmountFormatter.format(budgetItemData.budgetMainInfo.availableForPeriod) +
                        (budgetItemData.budgetMainInfo.currency?.symbol?.let { " $it" } ?: ""),
                fontWeight = FontWeight.W500,
                color = if (budgetItemData.budgetMainInfo.availableForPeriod < 0)
                    AppTheme.colors.sumFrom else AppTheme.colors.sumTo,
                style = AppTheme.textStyles.main
            )
        }
    }
}

/**
 * Bar layout, with name and limit, spent, a progress bar with a day marker, today's amount, and
 * the remaining amount. It needs budgetAdditionalInfo to be present.
 */
@Composable
fun BudgetItemType2(budgetItemData: BudgetItemData, onItemClicked: (Any) -> Unit, compactVersion: Boolean) {
    val backgroundSegementColor = AppTheme.colors.sumTo.copy(alpha = 0.2f)

    // Unlike Type1 there is no upper cap here. The bar drawing clamps the ratio to 1 where needed,
    // and the colour choice still sees the raw value.
    var progressValue =
        if (budgetItemData.budgetMainInfo.summaForPeriod == 0.0) 0f
        else (budgetItemData.budgetMainInfo.spentByPeriod / budgetItemData.budgetMainInfo.summaForPeriod).toFloat()

    // The !! throws if budgetAdditionalInfo is null, so callers must supply it for this layout.
    val extra = budgetItemData.budgetAdditionalInfo!!
    // This is the fraction of the period already elapsed and places the marker. For example, 10 of
    // 100 days puts it at 10% of the width.
    val daysProgress = extra.daysPassed.toFloat() / extra.totalDaysCount

    val baseColor = if (progressValue <= 1) AppTheme.colors.sumTo else AppTheme.colors.sumFrom
    val progressStartColor = baseColor.copy(alpha = 0.4f)
    // At 1% or less both gradient stops share one colour, so a very short bar is drawn flat.
    val progressEndColor = if (progressValue > 0.01f) baseColor.copy(alpha = 0.8f) else progressStartColor

    val dimens = AppTheme.dimens
    Column(
        modifier = Modifier
            .clickable {
                onItemClicked(budgetItemData.budget)
            }
            .padding(
                horizontal =
                if (compactVersion) dimens.gridStep * 1.25f else dimens.screenMargin,
                vertical =
                if (compactVersion) dimens.gridStep * 0.25f else dimens.gridStep * 1.0f
            )
    ) {
        Row(
        ) {
            Text(
                text = budgetItemData.budget.name,
                fontWeight = FontWeight.W500,
                style = AppTheme.textStyles.main,
                modifier = Modifier
                    .weight(1f)
            )
            Text(
                text = AmountFormatter.format(budgetItemData.budgetMainInfo.summaForPeriod) +
                        (budgetItemData.budgetMainInfo.currency?.symbol?.let { " $it" } ?: ""),
                fontWeight = FontWeight.W400,
                style = AppTheme.textStyles.main,
            )
        }

        Row(
        ) {
            Text(
                text = stringResource(R.string.Spent) + ":",
                modifier = Modifier
                    .weight(1f),
                style = AppTheme.textStyles.main
            )
            Text(
                text = AmountFormatter.format(budgetItemData.budgetMainInfo.spentByPeriod) +
                        (budgetItemData.budgetMainInfo.currency?.symbol?.let { " $it" } ?: ""),
                fontWeight = FontWeight.W400,
                color = AppTheme.colors.sumFrom,
                style = AppTheme.textStyles.main
            )
        }

        // The canvas is 10dp tall and the 8dp strokes run along its vertical middle.
        val height = 10.dp
        val strokeWidth = 8.dp

        Canvas(
            modifier = Modifier
                .padding(horizontal = dimens.gridStep / 2, vertical = dimens.gridStep)
                .height(height)
                .fillMaxWidth(),
        ) {
            // The gradient ends where the filled part ends, so the full alpha ramp shows at any
            // progress. With a 300px width and 0.5 progress, it spans 0 to 150px.
            val progressBrush = Brush.linearGradient(
                listOf(progressStartColor, progressEndColor),
                start = Offset(0f, 0f),
                end = Offset(size.width * progressValue.coerceAtMost(1.0f), 0f)
            )

            // startY holds the canvas height. The bar lines use half of it, and the marker runs
            // its full height.
            val startX = 0.dp.toPx()
            val startY = size.height
            val endX = size.width

            // The full-width pale track is drawn before the filled segment, so the segment stays
            // on top.
            drawLine(
                color = backgroundSegementColor,
                start = Offset(startX, startY / 2),
                end = Offset(endX, startY / 2),
                strokeWidth = strokeWidth.toPx(),
                cap = StrokeCap.Round
            )

            // Below 1% the stroke thins in proportion, so 0.005 draws at half width and 0 draws
            // nothing. Overspent budgets fill the whole width.
            drawLine(
                brush = progressBrush,
                start = Offset(startX, startY / 2),
                end = Offset(endX * progressValue.coerceAtMost(1.0f), startY / 2),
                strokeWidth = strokeWidth.toPx() * (progressValue / 0.01f).coerceIn(0f, 1f),
                cap = StrokeCap.Round
            )

            // Marker of the elapsed part of the period
            drawLine(
                color = baseColor,
                start = Offset(endX * daysProgress, 0f),
                end = Offset(endX * daysProgress, startY),
                strokeWidth = strokeWidth.toPx() * 0.5f,
                cap = StrokeCap.Round
            )
        }

        // The fillMaxWidth lets each row's weighted label push its amount to the right edge.
        Column(
            horizontalAlignment = Alignment.End,
            modifier = Modifier
                .fillMaxWidth()
        ) {
            Row(
            ) {
                // A negative availableForToday switches the label to the overspend string. The
                // amount itself is shown as formatted, sign included.
                Text(
                    text =
                    stringResource(
                        if (extra.availableForToday < 0) R.string.OverspendOnToday
                        else R.string.AvailableOnToday
                    ) + ":",
                    modifier = Modifier
                        .weight(1f),
                    style = AppTheme.textStyles.main
                )
                Text(
                    text = AmountFormatter.format(extra.availableForToday) +
                            (budgetItemData.budgetMainInfo.currency?.symbol?.let { " $it" } ?: ""),
                    style = AppTheme.textStyles.main
                )
            }
            // The period remainder uses the same colour rule as in Type1: negative is drawn in
            // sumFrom, otherwise sumTo.
            Row(
            ) {
                Text(
                    text = stringResource(R.string.Left) + ":",
                    fontWeight = FontWeight.W500,
                    modifier = Modifier
                        .weight(1f),
                    style = AppTheme.textStyles.main
                )
                Text(
                    text = AmountFormatter.format(budgetItemData.budgetMainInfo.availableForPeriod) +
                            (budgetItemData.budgetMainInfo.currency?.symbol?.let { " $it" } ?: ""),
                    fontWeight = FontWeight.W500,
                    color = if (budgetItemData.budgetMainInfo.availableForPeriod < 0)
                        AppTheme.colors.sumFrom else AppTheme.colors.sumTo,
                    style = AppTheme.textStyles.main
                )
            }
        }
    }
}

/**
 * The text is built from the current system date on every call, so it follows the date on
 * recomposition.
 */
@Composable
fun Budget.datesToDisplay(): String {
    return when (limitPeriodType) {
        // A daily budget shows only today's date.
        LimitPeriodType.ByDay -> LocalDate.now().let {
            DateFormatter.format(it)
        }
        // A monthly budget always shows the whole calendar month containing today.
        LimitPeriodType.ByMonth -> {
            val today = LocalDate.now()
            val firstDayOfTheMonth =
                today
                    .withDayOfMonth(1)
            // The month length takes the leap year into account. For example, any day in February
            // 2024 gives the range 1 to 29.
            val lastDayOfTheMonth =
                today
                    .withDayOfMonth(
                        today.month.length(today.isLeapYear)
                    )

            DateFormatter.format(firstDayOfTheMonth) + " - " +
                    DateFormatter.format(lastDayOfTheMonth)
        }
        // A missing bound falls back to today, so a period with only dateFrom ends today.
        LimitPeriodType.ByPeriod -> {
            (dateFrom ?: LocalDate.now()).let {
                DateFormatter.format(it)
            } + " - " + (dateTo ?: LocalDate.now()).let {
                DateFormatter.format(it)
            }
        }
    }
}

/**
 * Preview of the ring layout at 190 of 200, which shows 95% in sumTo.
 */
@Preview
@Composable
private fun BudgetItemType1Preview() {
    AppTheme {
        BudgetItemType1(
            budgetItemData = BudgetItemData(
                budget = defaultBudgetForPreview(),
                budgetMainInfo = BudgetMainInfo(
                    summaForPeriod = 200.0,
                    spentByPeriod = 190.0,
                    availableForPeriod = 10.0,
                    currency = defaultCurrencyForPreview()
                ),
                budgetAdditionalInfo = null,
            ),
            onItemClicked = {

            },
            compactVersion = false,
        )
    }
}

@Preview
@Composable
private fun BudgetItemType2Preview() {
    AppTheme {
        // Preview of the bar layout with the bar at 95% and the marker at 10 of 100 days.
        BudgetItemType2(
            budgetItemData = BudgetItemData(
                budget = defaultBudgetForPreview(),
                budgetMainInfo = BudgetMainInfo(
                    summaForPeriod = 200.0,
                    spentByPeriod = 190.0,
                    availableForPeriod = 10.0,
                    currency = defaultCurrencyForPreview()
                ),
                budgetAdditionalInfo = BudgetAdditionalInfo(
                    daysPassed = 10,
                    totalDaysCount = 100,
                    availableForToday = 1.5
                )
            ),
            onItemClicked = {

            },
            compactVersion = false,
        )
    }
}

/**
 * Placeholder budget for previews. ByDay makes its date line show today, and the null dates are
 * not read on that path.
 */
fun defaultBudgetForPreview() =
    Budget(
        id = 0,
        name = "Budget name",
        type = Type.Total,
        limitPeriodType = LimitPeriodType.ByDay,
        amount = 100.0,
        dateFrom = null,
        dateTo = null,
        description = "Description",
        categoryIds = listOf(),
        currencyId = 0,
        accountIds = listOf()
    )

/**
 * The when is exhaustive over LimitPeriodType, so adding a value requires adding a label here.
 */
fun LimitPeriodType.nameResId(): Int =
    when (this) {
        LimitPeriodType.ByDay -> R.string.LimitForDay
        LimitPeriodType.ByMonth -> R.string.LimitForMonth
        LimitPeriodType.ByPeriod -> R.string.LimitForPeriod
    }
