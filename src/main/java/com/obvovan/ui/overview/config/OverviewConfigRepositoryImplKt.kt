/*
 * Converts between the stored savable form and the settings list the repository hands out. toState
 * puts the enabled entries first, in stored order. It then appends every remaining menu item and
 * card as disabled, so each known entry appears once. toSavable reverses this by keeping only
 * enabled entries, identifying menu items by id and cards by type.
 */
@file:JvmName("OverviewConfigRepositoryImplKt")

package com.obvovan.ui.overview.config

import com.obvovan.ui.home.TopItemData
import com.obvovan.ui.overview.OverviewDataProvider
import com.google.gson.Gson
import com.google.gson.JsonElement

internal fun ConfigurationScreenStateSavable.toState(): OverviewConfigSettings {
    val toIgnore = mutableListOf<Int>()
    val toIgnoreTypes = mutableListOf<OverviewItemType>()
    val menuItems = OverviewDataProvider.defaultMenuItems.associateBy { it.topItemId }
    // Stored menu ids that match no default menu item are dropped. Matched ids and card types are
    // recorded so the later lists skip them. Cards always get a fresh default config rather than
    // stored per-card settings.
    val restoredItems = items.mapNotNull {
        when (val type = it.itemType) {
            OverviewItemType.MenuItem -> {
                menuItems[it.id]?.let { data ->
                    toIgnore += data.topItemId
                    Item(it.itemType, data, true)
                }
            }
            else -> Item(it.itemType, overvieItemTypeConfig(it.itemType), true)
                .also { toIgnoreTypes += type }
        }
    }
    // As in the default path, item 16 is never added back.
    val packedMenuItems = OverviewDataProvider.defaultMenuItems
        .filter { !toIgnore.contains(it.topItemId) && it.topItemId != 16 }
        .map { Item(OverviewItemType.MenuItem, it, false) }

    // For example, if Balance and PieChart were stored, this adds Accounts, Bars,
    // RecentTransactions and Budgets as disabled cards.
    val extraCards = specialCards()
        .filter { !toIgnoreTypes.contains(it.itemType) }
        .filter { it.itemType != OverviewItemType.MenuItem }
        .filter { it.itemType != OverviewItemType.SpecialLabelActiveItems }
        .filter { it.itemType != OverviewItemType.SpecialLabelNonActiveItems }
    // The arguments are positional, so their order must match the constructor's parameter order.
    return OverviewConfigSettings(
        restoredItems +  packedMenuItems + extraCards,
        showBottomPager,
        usePrimaryColorForIcons,
        bottomPagerHeightPercent,
        bottomPageTypes,
        moveMenuItemsToDrawer,
    )
}

/**
 * Card types get a default config object, while menu items and the two label types carry no
 * config.
 */
private fun overvieItemTypeConfig(itemType: OverviewItemType): Any? = when (itemType) {
    OverviewItemType.Accounts -> AccountOverviewConfig()
    OverviewItemType.Balance -> BalanceOverviewConfig()
    OverviewItemType.PieChart -> PieChartOverviewConfig()
    OverviewItemType.Bars -> BarsOverviewConfig()
    OverviewItemType.RecentTransactions -> RecentTransactionsOverviewConfig()
    OverviewItemType.Budgets -> BudgetsOverviewConfig()
    OverviewItemType.MenuItem -> null
    OverviewItemType.SpecialLabelActiveItems -> null
    OverviewItemType.SpecialLabelNonActiveItems -> null
}

/**
 * Lists every type except MenuItem, all disabled. The label types are included here, so callers
 * filter them out.
 */
internal fun specialCards(): List<Item<*>> = OverviewItemType.entries
    .asSequence()
    .filter{ it != OverviewItemType.MenuItem }
    .map{ type -> Item(type, overvieItemTypeConfig(type), false) }.toList()

internal fun OverviewConfigSettings.toSavable(): JsonElement {
    // Only enabled entries are persisted; disabled ones are rebuilt on load.
    val selectedItems = items.filter { it.on == true }
    val savableItems = selectedItems.mapNotNull {
            item -> when (item.itemType) {
        // A menu item whose data is not TopItemData is skipped.
        OverviewItemType.MenuItem -> (item.data as? TopItemData)?.let { SavableItem(OverviewItemType.MenuItem, it.topItemId) }
        else -> SavableItem(item.itemType)
    }
    }
    return Gson().toJsonTree(
        ConfigurationScreenStateSavable(
            savableItems,
            usePrimaryColorForIcons,
            showBottomPager,
            bottomPagerHeightPercent,
            bottomPageTypes,
            moveMenuItemsToDrawer,
        ))
}
