/*
 * Renders one account row of a reorderable lazy list. The row is wrapped in a ReorderableItem
 * keyed by account id. In compact mode a faint divider follows every row except the last, and it
 * is hidden while sorting is in progress.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.items.AccountItemData
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

class AccountItemContent(
    val items: List<AccountItemData>,
    val reorderableState: ReorderableLazyListState,
    val screenState: AccountsScreenState,
    val viewModel: AccountsViewModel?
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        val itemData = items[index]

        // Keying by account id lets the reorder state follow a row as it moves, so ids must be
        // unique within items.
        scope.ReorderableItem(reorderableState, key = itemData.account.id) {

            AccountRowContent(screenState, itemData, viewModel)(this, it)
        }

        if (screenState.compactMode && !screenState.sortingInProgress) {
            if (index != screenState.accounts.lastIndex) {
                HorizontalDivider(
                    color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f),
                )
            }
        }

    }
}
