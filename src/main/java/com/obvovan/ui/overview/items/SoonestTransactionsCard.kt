/*
 * Renders the overview card for upcoming operations from OverviewItem.SoonestOperations, with one
 * SoonestItem row per entry in soonestItems order.
 */
package com.obvovan.ui.overview.items

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.items.SoonestItem
import com.obvovan.ui.overview.OverviewCard
import com.obvovan.ui.overview.OverviewItem

@Composable
fun SoonestTransactionsCard(
    data: OverviewItem.SoonestOperations,
    displayCategoryAboveTransaction: Boolean,
    hideNameField: Boolean
) {
    // Unlike the recent-transactions card, there is no empty check here, so an empty soonestItems
    // list still shows the card with only its title.
    OverviewCard {
        Text(
            text = "Soonest transactions",
            style = AppTheme.textStyles.mainBold,
            modifier = Modifier.padding(
                start = AppTheme.dimens.screenMargin,
                top = AppTheme.dimens.screenMargin,
            )
        )

        // Rows are always drawn in full mode, because compactMode is fixed to false rather than
        // taken from a caller setting.
        data.soonestItems.forEach {
            // Taps on these rows do nothing.
            SoonestItem(
                soonestItemData = it,
                onItemClicked = {},
                compactMode = false,
                hideNameField = hideNameField,
                displayCategoryAboveTransactionName = displayCategoryAboveTransaction
            )
        }
    }
}
