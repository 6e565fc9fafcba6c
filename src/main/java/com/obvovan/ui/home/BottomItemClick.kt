/*
 * Passes the clicked bottom item straight to the view model, if one is present.
 */
package com.obvovan.ui.home

internal class BottomItemClick(
    private val viewModel: HomeViewModel?,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        viewModel?.onBottomItemClicked(it)
    }
}
