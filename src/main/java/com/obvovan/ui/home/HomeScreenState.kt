/*
 * Holds what the home screen renders: top menu items, bottom pager pages, list customization, a
 * full-menu flag and optional advice and message-center items. The companion object builds fixed
 * preview states from provider data.
 */
package com.obvovan.ui.home

import com.obvovan.ui.list.BaseListCustomization
import com.obvovan.ui.overview.OverviewDataProvider

/**
 * Immutable, so any change produces a new instance through copy, as DEFAULT_ALL_STATE does.
 */
data class HomeScreenState(
  val topItemDataList: List<TopItemData>,
  val bottomPagerSection: BottomPagerSection,
  val customization: BaseListCustomization,
  val fullMenu: Boolean,
  val bottomAdviceItem: BottomAdviceItem?,
  val bottomMessageCenterItem: BottomMessageCenterItem? = null,
) {
  /**
   * DEFAULT_ALL_STATE is derived with copy, so it keeps DEFAULT_STATE's top items and
   * customization.
   */
  companion object {
    /**
     * Every display option is off, so previews show the plain list layout.
     */
    private val previewCustomization = BaseListCustomization(
      groupByDate = false,
      compactMode = false,
      usePrimaryColorForIcons = false,
      displayCategoryAboveTransactionName = false,
      displayCategoryAboveTransactionNameTemplate = false,
      displayCategoryAboveTransactionNamePlanning = false,
      hideNameField = false,
    )

    /**
     * Preview state: every menu item but "Full menu", and each bottom page still loading.
     */
    val DEFAULT_STATE = HomeScreenState(
      topItemDataList = OverviewDataProvider.defaultMenuItems.filter { it.topItemId != 16 },
      bottomPagerSection = BottomPagerSection(PageType.entries.map { BottomPage(it, emptyList(), true) }),
      customization = previewCustomization,
      fullMenu = false,
      bottomAdviceItem = null,
    )

    /**
     * Preview state of the open full menu, which shows no bottom pages.
     */
    val DEFAULT_ALL_STATE = DEFAULT_STATE.copy(
      bottomPagerSection = BottomPagerSection(emptyList()),
      fullMenu = true,
    )
  }
}
