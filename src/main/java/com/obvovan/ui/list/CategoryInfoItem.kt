/*
 * Renders one category as a tappable list entry: the first row shows the category name and its
 * formatted total with the currency symbol, and the second row draws a bar sized by the category's
 * share, the percentage text and an arrow icon. The bar colour depends on the transaction type.
 * The compact flag changes only the outer padding.
 */
package com.obvovan.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.unit.dp
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.AmountFormatter
import com.obvovan.theme.AppTheme

@Composable
fun CategoryInfoItem(
    categoryInfo: CategoryInfo,
    compact: Boolean,
    onItemClicked: (Category) -> Unit
) {
    // clickable is applied before padding, so the padded area also reacts to taps and reports
    // categoryInfo.category to onItemClicked.
    val modifier = Modifier.clickable {
        onItemClicked(categoryInfo.category)
    }
    // Compact mode uses tighter spacing in grid-step multiples, while the regular mode aligns
    // horizontally with the screen margin. For example, a gridStep of 8 gives 10 horizontal by 2
    // vertical in compact mode.
    val padding = if (compact) {
        val step = AppTheme.dimens.gridStep
        modifier.padding(horizontal = step * 1.25f, vertical = step * 0.25f)
    } else {
        val step = AppTheme.dimens.gridStep
        modifier.padding(horizontal = AppTheme.dimens.screenMargin, vertical = step * 0.85f)
    }
    Column(
        modifier = padding, verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
        ) {
            // weight(1f) gives the name all the width left over after the total, so the total
            // stays at the end of the row.
            Text(
                text = categoryInfo.category.name,
                modifier = Modifier.weight(1f),
                style = AppTheme.textStyles.main
            )
            // The formatted amount and the currency symbol are joined with a single space.
            val total = AmountFormatter.format(categoryInfo.total) + " " + categoryInfo.currency.symbol
            Text(
                text = total,
                modifier = Modifier.padding(start = AppTheme.dimens.gridStep),
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.End,
                style = AppTheme.textStyles.main
            )
        }

        // Expense bars use sumFrom unchanged, and every other transaction type uses sumTo
        // lightened by drawing 15% white over it.
        val color = if (categoryInfo.transactionType == TransactionType.Expense) {
            val sumFrom = AppTheme.colors.sumFrom
            sumFrom
        } else {
            val sumTo = Color.White.copy(alpha = 0.15f).compositeOver(AppTheme.colors.sumTo)
            sumTo
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
            modifier = Modifier
        ) {

            val shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius / 2)
            // Bar width relative to the largest category, scaled so the longest bar fills 62.5% of the row
            val ratio = categoryInfo.run {
                // A zero maxPercent would make the division produce NaN or infinity, so the ratio
                // falls back to 0. Otherwise, for example, percent 20 with maxPercent 40 gives 0.5
                // × 0.625 = 0.3125 of the row width.
                if (maxPercent == 0.0) {
                    0f
                } else {
                    ((percent / maxPercent) * 0.625).toFloat()
                }
            }
            // coerceAtLeast keeps the bar at least 1.5% wide, so a zero share still shows a
            // sliver. The gradient runs from the colour with 20% white over it at the top to the
            // plain colour at the bottom.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth(ratio.coerceAtLeast(0.015f))
                    .height(20.dp)
                    .border(1.dp, AppTheme.colors.onBackgroundColor, shape)
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(Color.White.copy(alpha = 0.2f).compositeOver(color), color)
                        ),
                        shape = shape
                    )
            )
            Text(
                text = AmountFormatter.format(categoryInfo.percent) + "%",
                modifier = Modifier.padding(start = AppTheme.dimens.gridStep),
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.End,
                style = AppTheme.textStyles.main
            )
            // The weighted spacer pushes the arrow icon to the far end of the row, after the
            // percentage text.
            Spacer(modifier = Modifier.weight(1f))
            val temporariy = 2f

            // The icon has no content description, is drawn at half the opacity of
            // onBackgroundColor, and is shifted 2.dp to the right.
            Icon(
                imageVector = Icons.Default.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier
                    .size(AppTheme.dimens.gridStep * 2.5f)
                    .offset(x = temporariy.dp),
                tint = AppTheme.colors.onBackgroundColor.copy(alpha = 0.5f)
            )

        }
    }
}

@Preview
@Composable
fun CategoryInfoItemPreview() {
    AppTheme {
    }
}
