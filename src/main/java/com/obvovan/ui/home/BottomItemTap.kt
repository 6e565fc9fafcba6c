/*
 * Forwards the tapped item unchanged to the view model's bottom-item click handler.
 */
package com.obvovan.ui.home

internal class BottomItemTap(
    private val viewModel: HomeViewModel?,
) : (Any) -> Unit {
    override fun invoke(it: Any) {
        viewModel?.onBottomItemClicked(it)
    }
}
