/*
 * Passes the pressed bottom item to the view model, if one is present.
 */
package com.obvovan.ui.home

internal class BottomItemPress(
    private val viewModel: HomeViewModel?,
) : (Any) -> Unit {
    override fun invoke(bottomItem: Any) {
        viewModel?.onBottomItemClicked(bottomItem)
    }
}
