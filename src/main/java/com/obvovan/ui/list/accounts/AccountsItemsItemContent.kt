/*
 * Renders one plain account row, chosen from items by index, and passes its clicks on to the view
 * model.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obvovan.ui.list.items.AccountItem
import com.obvovan.ui.list.items.AccountItemData

class AccountsItemsItemContent(
    private val items: List<AccountItemData>,
    private val viewModel: AccountsViewModel?
) {

    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        // The click argument is ignored and the captured account is sent instead; with a null
        // viewModel the click does nothing.
        val onClick: (Any) -> Unit = { viewModel?.onAccountClicked(item.account) }
        AccountItem(
            accountItemData = item,
            onItemClicked = onClick
        )
    }
}
