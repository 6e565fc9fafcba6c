/*
 * Renders one totals row of a lazy list from a (sum, text) pair. The first row is preceded by a
 * divider and starts with a total label. Every row shows its text right-aligned, colored by the
 * sign of sum. Compact mode in screenState narrows the horizontal padding of both the divider and
 * the row.
 */
package com.obvovan.ui.debts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.theme.AppTheme

internal class DebtsPairItemContent(
    private val items: List<Pair<Double, String>>,
    private val screenState: DebtsScreenState,
) {

    @Suppress("LongMethod")
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Destructures the pair: sum only picks the color, and text is what is shown.
        val (sum, text) = items[index]
        if (index == 0) {
            // In compact mode the divider spans the full width. Otherwise it is inset by the
            // screen margin on both sides.
            val startPadding = if (screenState.compactMode) {
                0.dp
            } else {
                AppTheme.dimens.screenMargin
            }
            HorizontalDivider(
                modifier = Modifier.padding(
                    horizontal = startPadding,
                    vertical = AppTheme.dimens.screenMargin,
                ),
                thickness = 1.dp,
                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f),
            )
        }
        val padding = if (screenState.compactMode) {
            // Compact padding is 1.25 grid steps, so a grid step of 8 dp gives 10 dp.
            AppTheme.dimens.gridStep * 1.25f
        } else {
            AppTheme.dimens.screenMargin
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(horizontal = padding),
        ) {
            // Only the first row gets the label. Its text then fills whatever width the label
            // leaves, through weight.
            if (index == 0) {
                Text(
                    text = stringResource(R.string.TotalColon),
                    modifier = Modifier.padding(vertical = AppTheme.dimens.gridStep),
                    textAlign = TextAlign.End,
                    style = AppTheme.textStyles.main,
                )
            }
            Text(
                text = text,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(vertical = AppTheme.dimens.gridStep),
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.End,
                style = if (sum <= 0) {
                    AppTheme.textStyles.main.copy(color = AppTheme.colors.sumTo)
                } else {
                    AppTheme.textStyles.main.copy(color = AppTheme.colors.sumFrom)
                },
            )
        }
    }
}
