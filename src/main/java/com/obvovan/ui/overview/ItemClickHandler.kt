/*
 * Builds a click callback for soonest rows that hands the clicked value to onBottomItemClicked
 * when a view model exists.
 */
package com.obvovan.ui.overview

internal class ItemClickHandler(
    private val viewModel: OverviewViewModel?
) : (Any) -> Unit {

    override fun invoke(it: Any) {
        viewModel?.onBottomItemClicked(it)
    }
}

internal fun soonestAction(viewModel: OverviewViewModel?): (Any) -> Unit =
    ItemClickHandler(viewModel)
