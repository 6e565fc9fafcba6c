/*
 * Draws one list row per budget, either as a ring gauge beside the name (BudgetItemType1) or as
 * stacked text lines around a horizontal bar (BudgetItemType2). Both layouts take the
 * spent-to-limit fraction from BudgetMainInfo and set it to 0 when the limit is exactly zero. They
 * pick green-ish sumTo or red-ish sumFrom colours by sign or by overspend. Each amount is
 * formatted and gets the currency symbol when one exists. Only the bar layout reads
 * BudgetAdditionalInfo, and it fails when that is null. A tap hands the Budget itself, not the
 * wrapper, to onItemClicked.
 */
package com.obvovan.ui.list

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilarix.R
import com.obvovan.domain.Budget
import com.obvovan.domain.LimitPeriodType
import com.obvovan.domain.Type
import com.obvovan.presentation.AmountFormatter
import com.obvovan.presentation.DateFormatter
import com.obvovan.theme.AppTheme
import java.time.LocalDate
import kotlin.math.roundToInt

/**
 * The when is an expression over the enum, so it must cover every case: a new LimitPeriodType
 * constant will not compile until it gets a string here.
 */
fun LimitPeriodType.nameResId(): Int {
    return when (this) {
        LimitPeriodType.ByDay -> R.string.LimitForDay
        LimitPeriodType.ByMonth -> R.string.LimitForMonth
        LimitPeriodType.ByPeriod -> R.string.LimitForPeriod
    }
}

@Composable
fun Budget.datesToDisplay(): String {
    return when (limitPeriodType) {
        LimitPeriodType.ByDay -> {
            val today = LocalDate.now()
            DateFormatter.format(today)
        }
        LimitPeriodType.ByMonth -> {
            val today = LocalDate.now()
            val firstDate = today.withDayOfMonth(1)
            // month.length(isLeapYear) gives the true last day of the month, so February ends on
            // the 29th in a leap year and on the 28th otherwise.
            val endDate = today.withDayOfMonth(today.month.length(today.isLeapYear))
            "${DateFormatter.format(firstDate)} - ${DateFormatter.format(endDate)}"
        }
        LimitPeriodType.ByPeriod -> {
            // A missing bound falls back to today, so a ByPeriod budget with both dates null reads
            // as a one-day range of today's date.
            val dateFrom = this.dateFrom ?: LocalDate.now()
            val dateTo = this.dateTo ?: LocalDate.now()
            "${DateFormatter.format(dateFrom)} - ${DateFormatter.format(dateTo)}"
        }
    }
}

/**
 * The ring layout: a percentage ring on the left, name and dates in the middle, and limit, spent
 * and remaining amounts stacked on the right. In compact mode the padding shrinks to 1.25 and 0.25
 * grid steps, instead of the screen margin and 0.8 steps.
 */
@Composable
fun BudgetItemType1(budgetItemData: BudgetItemData, onItemClicked: (Any) -> Unit, compact: Boolean) {
    val circleColor = AppTheme.colors.sumTo.copy(alpha = 0.2f)
    val mainPart = budgetItemData.run {
        // The exact comparison with 0.0 keeps a zero limit from producing NaN or Infinity in the
        // ring angle and the rounded percentage, so such a budget shows an empty ring and 0%.
        if (budgetMainInfo.summaForPeriod == 0.0) { 0.0} else {
            budgetMainInfo.spentByPeriod / budgetMainInfo.summaForPeriod
        }
    }

    // Spending exactly the limit (fraction 1.0) still counts as within budget, and only a fraction
    // above 1 switches to the sumFrom colour.
    val mainColor = if (mainPart <= 1) {
        AppTheme.colors.sumTo.copy(alpha = 0.8f)
    }
    else {
        AppTheme.colors.sumFrom.copy(alpha = 0.8f)
    }
    // The fraction is scaled to degrees. The preview's 1976.6 / 3000 ≈ 0.659 gives about 237°,
    // while an overspent budget gives more than 360.
    val sweepAngle = mainPart.toFloat() * 360
    val textStyle = AppTheme.textStyles.main
    Row(
        modifier = Modifier
            .clickable { onItemClicked(budgetItemData.budget) }
            .padding(horizontal = if (compact) 1.25f * AppTheme.dimens.gridStep else AppTheme.dimens.screenMargin,
                vertical = if (compact) 0.25f *  AppTheme.dimens.gridStep else
                  0.8f * AppTheme.dimens.gridStep
            ),

        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        ) {
        Box(
            modifier = Modifier
                .padding(end = AppTheme.dimens.gridStep)
                .size(48.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The canvas is a square filling the 48dp box. Its 3dp inset equals half the 6dp
            // progress stroke, and since the stroke is centred on the arc's edge, the inset leaves
            // room for it.
            Canvas(
                modifier = Modifier
                    .fillMaxHeight()
                    .aspectRatio(1F)
                    .padding(vertical = 3.dp,
                        horizontal = 3.dp
                    )
            ) {
                // Faint full circle that acts as the ring's track behind the progress arc.
                drawArc(
                    color = circleColor,
                    startAngle = 0F,
                    sweepAngle = 360F,
                    useCenter = false,
                    style = Stroke(width = 5.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round),
                )
                // Starts at -90°, the top of the circle, and sweeps clockwise by the spent
                // fraction.
                drawArc(
                    color = mainColor,
                    startAngle = -90f,
                    sweepAngle = sweepAngle,
                    useCenter = false,
                    style = Stroke(width = 6.dp.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
                )
            }
            Row(modifier = Modifier
                    .align(Alignment.Center)
                    .padding(
                        start = 2.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Bottom
            )
            {
                // The percentage is the fraction times 100, rounded to the nearest whole number:
                // 0.659 gives 66, and 1.5 gives 150 with no upper cap.
                Text(
                    "${(100 * (mainPart)).roundToInt()}",
                    style = textStyle,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500
                )
                Text(
                    "%",
                    style = textStyle,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.W400
                )
            }
        }
        // The weight makes the name/dates column take all leftover width, which pushes the amounts
        // column to the right edge.
        Column (
            modifier = Modifier.weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ){
            Text(budgetItemData.budget.name, style = textStyle)
            Text(budgetItemData.budget.datesToDisplay(), style = textStyle)
        }
        Column (
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ){
            // The amount is followed by a space and the currency symbol only when both the
            // currency and its symbol are non-null; otherwise only the formatted number is shown.
            val text = buildString {
                append(AmountFormatter.format(budgetItemData.budgetMainInfo.summaForPeriod))
                budgetItemData.budgetMainInfo.currency?.symbol?.let {
                    append(" ")
                    append(it)
                }
            }
            Text(text, style = textStyle)

            val text2 = buildString {
                append(AmountFormatter.format(budgetItemData.budgetMainInfo.spentByPeriod))
                budgetItemData.budgetMainInfo.currency?.symbol?.let {
                    append(" ")
                    append(it)
                }
            }
            Text(text2,
                    color = AppTheme.colors.sumFrom,
                    fontWeight = FontWeight.W500,
                    style = textStyle)

            val text3 = buildString {
                append(AmountFormatter.format(budgetItemData.budgetMainInfo.availableForPeriod))
                budgetItemData.budgetMainInfo.currency?.symbol?.let {
                    append(" ")
                    append(it)
                }
            }


            // A negative remainder is drawn in sumFrom; zero and positive remainders use sumTo.
            Text(text3,
                color = if (budgetItemData.budgetMainInfo.availableForPeriod < 0) {
                    AppTheme.colors.sumFrom
                }
                else {
                    AppTheme.colors.sumTo
                },
                 fontWeight = FontWeight.W500,
                 style = AppTheme.textStyles.main)
        }
    }
}

/**
 * The bar layout stacks name and limit, then spent, then the bar, then today's allowance and what
 * is left. The bar shows the spent fraction, and a vertical tick marks how much of the period has
 * passed.
 */
@Composable
fun BudgetItemType2(budgetItemData: BudgetItemData, onItemClicked: (Any) -> Unit, compact: Boolean) {
    val lineBgColor = AppTheme.colors.sumTo.copy(alpha = 0.2f)
    // The same zero-limit guard as the ring layout, but kept as a Float because the bar offsets
    // are Float pixel values.
    val mainPart = if (budgetItemData.budgetMainInfo.summaForPeriod == 0.0) {
        0F
    }
    else {
        (budgetItemData.budgetMainInfo.spentByPeriod / budgetItemData.budgetMainInfo.summaForPeriod).toFloat()
    }
    // The !! throws a NullPointerException when budgetAdditionalInfo is null, so callers must
    // supply it for this layout. Because the denominator is converted to Float, a zero day count
    // gives NaN or Infinity instead of an exception. The preview's 4 / 10 gives 0.4.
    val dayPart =
        budgetItemData.budgetAdditionalInfo!!.let {
            it.daysPassed / (it.totalDaysCount).toFloat()
        }

    val mainColor = if (mainPart <= 1f) {
        AppTheme.colors.sumTo.copy(alpha = 0.8f)
    }
    else {
        AppTheme.colors.sumFrom.copy(alpha = 0.8f)
    }
    val textStyle = AppTheme.textStyles.main
    Column(
        modifier = Modifier
            .clickable { onItemClicked(budgetItemData.budget) }
            .padding(
                horizontal = if (compact) 1.25f * AppTheme.dimens.gridStep else AppTheme.dimens.screenMargin,
                vertical = if (compact) 0.25f *  AppTheme.dimens.gridStep else
                    0.8f * AppTheme.dimens.gridStep
            ),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weight lets the name fill the row, so the limit amount sits flush right.
            Text(budgetItemData.budget.name, modifier = Modifier.weight(1F), style = textStyle)
            val text = buildString {
                append(AmountFormatter.format(budgetItemData.budgetMainInfo.summaForPeriod))
                budgetItemData.budgetMainInfo.currency?.symbol?.let {
                    append(" ")
                    append(it)
                }
            }
            Text(
                text,
                fontWeight = FontWeight.W500,
                style = AppTheme.textStyles.main
            )
        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(stringResource(R.string.Spent)+":", modifier = Modifier.weight(1F), style = textStyle)
            val text = buildString {
                append(AmountFormatter.format(budgetItemData.budgetMainInfo.spentByPeriod))
                budgetItemData.budgetMainInfo.currency?.symbol?.let {
                    append(" ")
                    append(it)
                }
            }
            Text(
                text,
                color = AppTheme.colors.sumFrom,
                fontWeight = FontWeight.W500,
                style = AppTheme.textStyles.main
            )
        }

        // The bar canvas is 10dp high. The track and the progress line run along its vertical
        // middle, and the period tick runs its full height at dayPart of the width. In the preview
        // that tick is at 40%, against progress at about 66%.
        Canvas(
            modifier = Modifier
                .padding(vertical = AppTheme.dimens.gridStep, horizontal = 0.dp)
                .height(10.dp)
                .fillMaxWidth(),
        ) {
            // With padding at zero, each x offset reduces to the width times the fraction.
            val paddingPx = 0.dp.toPx()
            val strokeWidthPx = 4.dp.toPx()

            drawLine(
                color = lineBgColor,
                start = Offset(paddingPx, size.height / 2),
                end = Offset(size.width, size.height / 2),
                strokeWidth = strokeWidthPx,
                cap = StrokeCap.Round
            )

            // The progress line ends at the width times mainPart, so when mainPart is above 1 its
            // end point lies past the canvas width.
            drawLine(
                color = mainColor,
                start = Offset(paddingPx, size.height / 2),
                end = Offset(paddingPx + (size.width - 2 * paddingPx) * mainPart, size.height / 2),
                strokeWidth = strokeWidthPx,
                cap = StrokeCap.Round
            )

            // marker of the elapsed part of the period
            drawLine(
                color = mainColor,
                start = Offset(paddingPx + (size.width - 2 * paddingPx) * dayPart, 0f),
                end = Offset(paddingPx + (size.width - 2 * paddingPx) * dayPart, size.height),
                strokeWidth = 0.6f * strokeWidthPx,
                cap = StrokeCap.Round
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.End
        ){
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The earlier !! smart-casts budgetAdditionalInfo, so these reads need no further
                // null check. A negative allowance switches the label to the overspend text: the
                // preview's -123.5 selects OverspendOnToday.
                val overspendText = stringResource(
                    if (budgetItemData.budgetAdditionalInfo.availableForToday < 0) {
                        R.string.OverspendOnToday
                    }
                    else {
                        R.string.AvailableOnToday
                    }
                )
                Text("$overspendText:", modifier = Modifier.weight(1F), style = AppTheme.textStyles.main)
                val text = buildString {
                    append(AmountFormatter.format(budgetItemData.budgetAdditionalInfo.availableForToday))
                    budgetItemData.budgetMainInfo.currency?.symbol?.let {
                        append(" ")
                        append(it)
                    }
                }
                // Unlike the "Left" amount below it, today's amount has no sign-based colour.
                Text(text,
                    style = AppTheme.textStyles.main
                )
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(stringResource(R.string.Left)+":",
                    fontWeight = FontWeight.W500,
                    modifier = Modifier.weight(1F), style = AppTheme.textStyles.main)
                val text = buildString {
                    append(AmountFormatter.format(budgetItemData.budgetMainInfo.availableForPeriod))
                    budgetItemData.budgetMainInfo.currency?.symbol?.let {
                        append(" ")
                        append(it)
                    }
                }
                // The same sign rule as the ring layout: only a negative remaining amount turns
                // sumFrom.
                Text(text,
                    color = if (budgetItemData.budgetMainInfo.availableForPeriod < 0) {
                        AppTheme.colors.sumFrom
                    }
                    else {
                        AppTheme.colors.sumTo
                    },
                    fontWeight = FontWeight.W500,
                    style = AppTheme.textStyles.main
                )
            }
        }
    }
}

/**
 * Sample ring row: 1976.6 spent of 3000 gives 66% in the within-budget colour, with 1023.4 left.
 */
@Composable
private fun BudgetItemType1Preview() {
    AppTheme {
        BudgetItemType1(
            budgetItemData = BudgetItemData(
                budget = defaultBudgetForPreview(),
                budgetMainInfo = BudgetMainInfo(
                    availableForPeriod = 1023.4, spentByPeriod = 1976.6, summaForPeriod = 3000.0,
                )
            ), onItemClicked = {},
            false)
    }
}

/**
 * Sample bar row: it supplies the additional info that BudgetItemType2 requires. The negative
 * today's amount exercises the overspend label, and 4 of 10 days puts the tick at 40%.
 */
@Composable
private fun BudgetItemType2Preview() {
    AppTheme {
        BudgetItemType2(
            budgetItemData = BudgetItemData(
                budget = defaultBudgetForPreview(),
                budgetMainInfo = BudgetMainInfo(
                    availableForPeriod = 1023.4, spentByPeriod = 1976.6, summaForPeriod = 3000.0,
                ),
                budgetAdditionalInfo = BudgetAdditionalInfo(
                    availableForToday = -123.5,
                    totalDaysCount = 10,
                    daysPassed = 4
                )
            ), onItemClicked = {},
            false)

    }
}

/**
 * The sample budget uses the ByDay period type, so datesToDisplay shows only today's date and
 * ignores the trailing null arguments.
 */
@Composable
fun defaultBudgetForPreview(): Budget {
    return Budget(
        0,
        "Budget name",
        Type.Total,
        LimitPeriodType.ByDay,
        null,
        null
    )
}
