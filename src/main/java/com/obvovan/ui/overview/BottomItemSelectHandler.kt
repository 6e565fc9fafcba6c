/*
 * Builds a callback that passes the selected bottom item to onBottomItemClicked; without a view
 * model the selection is dropped.
 */
package com.obvovan.ui.overview

private class BottomItemSelectHandler(
    private val viewModel: OverviewViewModel?
) : (Any) -> Unit {

    override fun invoke(bottomItem: Any) {
        viewModel?.onBottomItemClicked(bottomItem)
    }
}

internal fun budgetCurrentDayAction(viewModel: OverviewViewModel?): (Any) -> Unit =
    BottomItemSelectHandler(viewModel)
