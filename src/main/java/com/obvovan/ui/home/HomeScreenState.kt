package com.obvovan.ui.home

import com.obvovan.ui.list.BaseListCustomization

/**
 * bottomMessageCenterItem defaults to null, so callers may omit it.
 */
data class HomeScreenState(
  val topItemDataList: List<TopItemData>,
  val bottomPagerSection: BottomPagerSection,
  val customization: BaseListCustomization,
  val fullMenu: Boolean,
  val bottomAdviceItem: BottomAdviceItem?,
  val bottomMessageCenterItem: BottomMessageCenterItem? = null,
)
