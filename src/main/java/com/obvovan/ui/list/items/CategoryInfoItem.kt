/*
 * Draws one row of a per-category summary: the category name and formatted total on top, then a
 * horizontal bar whose width is the category's percent relative to the largest percent, with a
 * percent label and a chevron. When CategoryInfo.empty is set, the texts go through
 * emptyIfSkeleton and skeletonForTextIfEmpty, the bar is painted in the skeleton color, and the
 * labels and chevron are dropped, giving a skeleton placeholder row. CategoryInfoItemsEmpty stacks
 * eight such rows with falling percents and lays NoDataToDisplay over them. The two preview
 * functions render a filled row and a skeleton row inside AppTheme.
 */
package com.obvovan.ui.list.items

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvovan.domain.Category
import com.obvovan.domain.Currency
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.AmountFormatter
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.CategoryInfo
import com.obvovan.ui.list.emptyIfSkeleton

/**
 * The row reacts to taps only when onClick is given, and a tap passes the row's category back to
 * the caller.
 */
@Composable
fun CategoryInfoItem(
    categoryInfo: CategoryInfo,
    isCompact: Boolean,
    onClick: ((Category) -> Unit)? = null,
) {
    // Compact rows use 1.25 grid steps horizontally and 0.25 vertically; otherwise the screen
    // margin and 0.85 grid steps. If gridStep were 8.dp, compact padding would be 10.dp by 2.dp,
    // and normal vertical padding 6.8.dp.
    val horizontalContentPadding: Dp =
        if (isCompact) AppTheme.dimens.gridStep * 1.25f else AppTheme.dimens.screenMargin
    val verticalContentPadding: Dp =
        AppTheme.dimens.gridStep * (if (isCompact) 0.25f else 0.85f)

    // Because clickable comes before padding in the chain, the padded area is part of the touch
    // target.
    Column(
        modifier = Modifier
            .clickable(enabled = onClick != null) { onClick?.invoke(categoryInfo.category) }
            .padding(horizontal = horizontalContentPadding, vertical = verticalContentPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The weighted Box takes all width left over, so the total keeps its natural width and
            // sits at the end of the row.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                Text(
                    text = categoryInfo.category.name.emptyIfSkeleton(categoryInfo.empty),
                    modifier = Modifier.skeletonForTextIfEmpty(categoryInfo.empty),
                    style = AppTheme.textStyles.main
                )
            }

            // The formatted total and the currency symbol are joined first, so emptyIfSkeleton
            // acts on the whole label at once.
            Text(
                text = (
                    AmountFormatter.format(categoryInfo.total) + " ${categoryInfo.currency.symbol}"
                ).emptyIfSkeleton(categoryInfo.empty),
                modifier = Modifier
                    .padding(start = AppTheme.dimens.gridStep)
                    .skeletonForTextIfEmpty(categoryInfo.empty),

                fontWeight = FontWeight.W500,
                textAlign = TextAlign.End,
                style = AppTheme.textStyles.main
            )
        }
        val textWhiteWithOpacity = Color.White.copy(alpha = 0.15f)
        // Expense rows use sumFrom as is; every other transaction type uses sumTo lightened by a
        // 15% white overlay.
        val backgroundColor = if (categoryInfo.transactionType == TransactionType.Expense) AppTheme.colors.sumFrom else textWhiteWithOpacity.compositeOver(AppTheme.colors.sumTo)

        Row(
            modifier = Modifier.padding(top = AppTheme.dimens.gridStep / 4),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Bar corners use half the theme corner radius.
            val shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius / 2)

            // The threshold is a fraction of maxPercent: with maxPercent 100 the label goes inside
            // only above 20, and with maxPercent 40 a percent of 17 beats 8 and goes inside.
            val startPercentWhite: Float = 0.2f

            // The percent label is drawn inside the bar only when the bar is wide enough to hold it
            val showPercentInside = categoryInfo.percent > categoryInfo.maxPercent * startPercentWhite

            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The bar fraction is percent over maxPercent, for example 35 / 40 = 0.875. A zero
                // maxPercent gives width 0 instead of dividing by zero.
                val width = if (categoryInfo.maxPercent == 0.0) 0f else 1f * (categoryInfo.percent / categoryInfo.maxPercent)

                // Filled rows get a vertical gradient from a 20% white tint at the top to the
                // plain background at the bottom. Skeleton rows get two equal stops, so the
                // skeleton color is flat.
                val brush = if (!categoryInfo.empty)
                    Brush.verticalGradient(
                        listOf(
                            Color.White.copy(alpha = 0.2f).compositeOver(backgroundColor),
                            backgroundColor
                        )
                    )
                else
                    Brush.verticalGradient(
                        listOf(
                            AppTheme.colors.skeleton,
                            AppTheme.colors.skeleton
                        )
                    )

                // The fraction is of the weighted Row, not the whole item, so the trailing label
                // and chevron keep their space. The 0.015 floor keeps a sliver visible when the
                // width is zero or tiny.
                Box(
                    modifier = Modifier
                        .fillMaxWidth(width.toFloat().coerceAtLeast(0.015f))
                        .height(20.dp)
                        .background(
                            brush = brush,
                            shape = shape,
                        ),
                    contentAlignment = Alignment.TopStart
                ) {

                    // The inside label is centred and drawn in white over the colored bar.
                    if (showPercentInside && !categoryInfo.empty)
                        Text(
                            text = (
                                AmountFormatter.format(categoryInfo.percent) + "%"
                            ).emptyIfSkeleton(categoryInfo.empty),
                            modifier = Modifier
                                .align(Alignment.Center)
                                .skeletonForTextIfEmpty(categoryInfo.empty),
                            color = Color.White,
                            fontWeight = FontWeight.W500,
                            textAlign = TextAlign.End,
                            style = AppTheme.textStyles.main
                        )
                }
            }

            // This is the complement of the inside case, so a filled row shows its percent exactly
            // once, either in the bar or after it. A skeleton row shows it in neither place.
            if (!showPercentInside && !categoryInfo.empty) {
                Text(
                    text = (
                        AmountFormatter.format(categoryInfo.percent) + "%"
                    ).emptyIfSkeleton(categoryInfo.empty),
                    modifier = Modifier
                        .padding(start = AppTheme.dimens.gridStep)
                        .skeletonForTextIfEmpty(categoryInfo.empty),
                    fontWeight = FontWeight.W500,
                    textAlign = TextAlign.End,
                    style = AppTheme.textStyles.main
                )
            }

            // The chevron is decorative, so it has no content description. It is hidden on
            // skeleton rows and nudged 2.dp to the right.
            if (!categoryInfo.empty)
                Icon(
                    imageVector = Icons.Default.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = AppTheme.dimens.gridStep * 1f)
                        .size(AppTheme.dimens.gridStep * 2.5f)
                        .offset(x = 2.dp),
                    tint = AppTheme.colors.onBackgroundColor.copy(alpha = 0.5f),
                )
        }
    }
}

/**
 * Each preview is rendered twice, once in normal mode and once in night mode, on a Pixel 5 frame.
 */
@Preview(device = "id:pixel_5", uiMode = Configuration.UI_MODE_TYPE_NORMAL)
@Composable
@Preview(device = "id:pixel_5", uiMode = Configuration.UI_MODE_NIGHT_YES)
fun CategoryInfoItemPreview() {
    AppTheme {
        CategoryInfoItem(
            categoryInfo =
            CategoryInfo(
                percent = 92331.22,
                maxPercent = 100.0,
                total = 665.345,
                category = Category(0, name = "Home", type = TransactionType.Expense),
                currency = defaultCurrencyForPreview(),
                empty = false,
                transactionType = TransactionType.Expense
            ),
            isCompact = false
        )
    }
}

/**
 * A zero maxPercent here takes the zero-width branch, so the bar shrinks to the 1.5% floor in
 * skeleton color, with no labels and no chevron.
 */
@Preview(device = "id:pixel_5", uiMode = Configuration.UI_MODE_TYPE_NORMAL)
@Composable
@Preview(device = "id:pixel_5", uiMode = Configuration.UI_MODE_NIGHT_YES)
fun CategoryInfoItemEmptyPreview() {
    AppTheme {
        CategoryInfoItem(
            categoryInfo =
            CategoryInfo(
                percent = 0.0,
                maxPercent = 0.0,
                total = 0.0,
                category = Category(0, name = "", type = TransactionType.Expense),
                currency = defaultCurrencyForPreview(),
                empty = true,
                transactionType = TransactionType.Expense
            ),
            isCompact = false
        )
    }
}

/**
 * Each of the eight rows copies baseInfo with only percent changed, so their widths fall relative
 * to baseInfo.maxPercent. With a maxPercent of 40, the first bar fills its space and the last
 * fills 10%. No onClick is passed, so none of the rows responds to taps.
 */
@Composable
fun CategoryInfoItemsEmpty(
    baseInfo: CategoryInfo,
    isCompact: Boolean,
) {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CategoryInfoItem(
                categoryInfo = baseInfo.copy(percent = 40.0),
                isCompact = isCompact,
            )
            CategoryInfoItem(
                categoryInfo = baseInfo.copy(percent = 35.0),
                isCompact = isCompact,
            )
            CategoryInfoItem(
                categoryInfo = baseInfo.copy(percent = 27.0),
                isCompact = isCompact,
            )
            CategoryInfoItem(
                categoryInfo = baseInfo.copy(percent = 24.0),
                isCompact = isCompact,
            )
            CategoryInfoItem(
                categoryInfo = baseInfo.copy(percent = 17.0),
                isCompact = isCompact,
            )
            CategoryInfoItem(
                categoryInfo = baseInfo.copy(percent = 7.0),
                isCompact = isCompact,
            )
            CategoryInfoItem(
                categoryInfo = baseInfo.copy(percent = 5.0),
                isCompact = isCompact,
            )
            CategoryInfoItem(
                categoryInfo = baseInfo.copy(percent = 4.0),
                isCompact = isCompact,
            )
        }

        // It is declared after the Column in the same Box, so it is drawn over the skeleton rows,
        // aligned to the top start.
        NoDataToDisplay()
    }

}
