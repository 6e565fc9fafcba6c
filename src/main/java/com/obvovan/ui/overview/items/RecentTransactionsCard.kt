/*
 * Renders the overview screen's recent-activity card from OverviewItem.RecentTransactionsData,
 * drawing each entry as a TransactionItem or a TransferItem row. The card keeps no state and only
 * decides which row kind to draw. The compact and hideNameField flags and the click callback reach
 * both row kinds, while displayCategoryAboveTransaction reaches only transaction rows.
 */
package com.obvovan.ui.overview.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.prilarix.R
import com.obvovan.domain.Transaction
import com.obvovan.domain.Transfer
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.items.TransactionItem
import com.obvovan.ui.list.items.TransferItem
import com.obvovan.ui.overview.OverviewCard
import com.obvovan.ui.overview.OverviewItem

/**
 * Shows the recent transactions and transfers in an OverviewCard, in list order.
 */
@Composable
fun RecentTransactionsCard(
    data: OverviewItem.RecentTransactionsData,
    displayCategoryAboveTransaction: Boolean,
    hideNameField: Boolean,
    compact: Boolean,
    onItemClicked: (Any) -> Unit
) {
    // With an empty list nothing is emitted, not even the card or its title, so the overview shows
    // no blank recent-transactions box.
    if (data.transactions.isNotEmpty()) {
        OverviewCard {
            Text(
                text = stringResource(R.string.recent_transactions),
                style = AppTheme.textStyles.mainBold,
                modifier = Modifier.padding(
                    start = AppTheme.dimens.screenMargin,
                    top = AppTheme.dimens.screenMargin,
                )
            )

            // The vertical gridStep padding spaces the rows from the title above and from the
            // card's bottom edge.
            Column(
                modifier = Modifier.padding(vertical = AppTheme.dimens.gridStep),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                data.transactions.forEach {
                    // This when is a statement without an else branch, so an entry that is neither
                    // a Transaction nor a Transfer is skipped and draws no row.
                    when (it) {
                        is Transaction -> {
                            // The caller's onItemClicked is passed straight to the row, so
                            // TransactionItem decides what value the callback receives.
                            TransactionItem(
                                transaction = it,
                                showCategoryAsTitle = displayCategoryAboveTransaction,
                                onItemClick = onItemClicked,
                                compact = compact,
                                hideNameField = hideNameField
                            )
                        }

                        is Transfer -> {
                            // Transfers get no category flag, and the compact setting arrives here
                            // under the parameter name isCompact.
                            TransferItem(
                                transfer = it,
                                onClick = onItemClicked,
                                isCompact = compact,
                                hideNameField = hideNameField
                            )
                        }
                    }
                }
            }
        }
    }
}
