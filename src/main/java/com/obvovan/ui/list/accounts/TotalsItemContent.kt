/*
 * Draws one row of the totals block in the accounts list for a given index. The first row comes
 * after a divider and starts with the TotalColon label. Every row shows its total string
 * right-aligned across the remaining width. Compact mode in the screen state narrows or removes
 * the horizontal padding.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme
import com.prilarix.R

class TotalsItemContent(
    val items: List<String>,
    val screenState: AccountsScreenState,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        // This throws when index is outside items, so the lazy list's item count must equal
        // items.size.
        val itemData = items[index]

        // Only the first row draws the divider, which sets the totals block apart. In compact mode
        // it spans the full width.
        if (index == 0) {
            HorizontalDivider(
                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f),
                modifier = Modifier.padding(
                    horizontal = if (screenState.compactMode) 0.dp else AppTheme.dimens.screenMargin,
                    vertical = AppTheme.dimens.screenMargin
                ),
                thickness = 1.dp
            )
        }

        // Compact mode uses 1.25 grid steps of side padding instead of the screen margin. For
        // example, a 4.dp step gives 5.dp.
        Row(
            modifier = Modifier.padding(
                horizontal = if (screenState.compactMode) AppTheme.dimens.gridStep * 1.25f else AppTheme.dimens.screenMargin,
                vertical = 0.dp
            ),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The label appears only on the first row, so later values take the full width.
            if (index == 0) {
                Text(
                    stringResource(R.string.TotalColon),
                    modifier = Modifier.padding(
                        horizontal = 0.dp,
                        vertical = AppTheme.dimens.gridStep
                    ),
                    textAlign = TextAlign.End,
                    style = AppTheme.textStyles.main
                )
            }
            // weight(1f) gives the value all the width left after the label. End alignment keeps
            // every total flush right, so the rows line up.
            Text(
                itemData,
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(
                        horizontal = 0.dp,
                        vertical = AppTheme.dimens.gridStep
                    ),
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.End,
                style = AppTheme.textStyles.main
            )
        }
    }
}
