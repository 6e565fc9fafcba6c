/*
 * Builds a click callback that ignores the clicked value and passes the captured item's account,
 * cast from AccountItemData, to the view model.
 */
package com.obvovan.ui.overview

import com.obvovan.ui.list.items.AccountItemData

private class AccountItemClickHandler(
    private val viewModel: OverviewViewModel?,
    private val item: Any
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        viewModel?.onBottomItemClicked((item as AccountItemData).account)
    }
}

internal fun accountAction(viewModel: OverviewViewModel?, item: Any): (Any) -> Unit =
    AccountItemClickHandler(viewModel, item)
