/*
 * Wraps the view model in a click callback that forwards the clicked value; a null view model
 * ignores clicks.
 */
package com.obvovan.ui.overview

private class BottomItemClickHandler(private val viewModel: OverviewViewModel?) : (Any) -> Unit {

    override fun invoke(it: Any) {
        viewModel?.onBottomItemClicked(it)
    }
}

internal fun budgetTotalAction(viewModel: OverviewViewModel?): (Any) -> Unit =
    BottomItemClickHandler(viewModel)
