/*
 * Holds the saved overview layout: which items are shown, plus how the bottom pager and its icons
 * are displayed.
 */
package com.obvovan.ui.overview.config

import com.obvovan.ui.home.PageType

data class OverviewConfigSettings(
    val items: List<Item<*>>,
    val showBottomPager: Boolean = true,
    val usePrimaryColorForIcons: Boolean = false,
    val bottomPagerHeightPercent: Float = 0.2f,
    val bottomPageTypes: List<PageType> = emptyList(),
    val moveMenuItemsToDrawer: Boolean = false,
    // Read by the configuration screen's hints; nothing stores them yet.
    val showDefaultOnEmptyagerBudget: Boolean = false,
    val accountsIds: List<Int>? = null,
) {
    /**
     * True when menu items stay out of the drawer and no enabled item is anything but a menu item.
     * It is also true when items is empty.
     */
    val justMenuItems: Boolean
        get() = !moveMenuItemsToDrawer && items.filter { it.on == true }.filter { it.itemType != OverviewItemType.MenuItem }.isEmpty()
}
