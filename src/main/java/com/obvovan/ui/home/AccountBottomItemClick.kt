/*
 * Sends the captured item's account, not the click argument, to the view model's bottom-item click
 * handler.
 */
package com.obvovan.ui.home

import com.obvovan.ui.list.items.AccountItemData

internal class AccountBottomItemClick(
    private val viewModel: HomeViewModel?,
    private val item: Any?,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        viewModel?.onBottomItemClicked((item as AccountItemData).account)
    }
}
