/*
 * Bundles the overview item list with layout flags and optional bottom pager, advice and
 * message-center entries into one value for the overview screen.
 */
package com.obvovan.ui.overview

import com.obvovan.ui.home.BottomAdviceItem
import com.obvovan.ui.home.BottomMessageCenterItem

/**
 * The item list and six Boolean flags have no defaults and must be passed, while the rest default
 * to false or null; every property is a val, so changes go through copy.
 */
data class OverviewScreenState(
    val fullMenu: Boolean = false,
    val justMenuItems: Boolean,
    val items: List<OverviewItem>,
    val bottomPagerState: BottomPagerState? = null,
    val bottomAdviceItem: BottomAdviceItem? = null,
    val bottomMessageCenterItem: BottomMessageCenterItem? = null,
    val showMenuItemAsDrawer: Boolean = false,
    val showFab: Boolean = false,
    val alwaysShownFabOperationType: FabOperationTypes? = null,
    val displayCategoryAboveTransaction: Boolean,
    val hideNameField: Boolean,
    val compactMode: Boolean,
    val displayCategoryAboveTransactionNamePlanning: Boolean,
    val usePrimaryColorFoIcons: Boolean
)
