/*
 * Renders the accounts overview item as a card with one row per account, and sends each row's
 * click back through the callback.
 */
package com.obvovan.ui.overview.items

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.items.AccountItem
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.overview.OverviewCard
import com.obvovan.ui.overview.OverviewItem

@Composable
fun AccountsCard(
    data: OverviewItem.Accounts,
    onAccountClicked: (AccountItemData) -> Unit,
) {
    // With no accounts nothing is emitted, so no empty card shows up.
    if (data.accounts.isEmpty()) return

    OverviewCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(vertical = AppTheme.dimens.gridStep),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Rows keep the order of data.accounts and stack top-down in the column.
            data.accounts.forEach {
                // The row's own click argument is ignored, so the callback always gets the account
                // from this iteration.
                AccountItem(it, { _ -> onAccountClicked(it) })
            }
        }
    }
}
