/*
 * Describes one home menu item by its icon and title resource ids and a numeric id.
 */
package com.obvovan.ui.home

data class TopItemData(
  val iconResId: Int,
  val titleResId: Int,
  val topItemId: Int
)
