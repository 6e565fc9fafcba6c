/*
 * Wraps item data with its type and an optional on flag; key() uses a TopItemData's id, otherwise
 * the item type.
 */
package com.obvovan.ui.overview.config

import com.obvovan.ui.home.TopItemData

data class Item<T>(
    val itemType: OverviewItemType,
    val data: T,
    val on: Boolean? = null,
) {
    fun key(): String = data.let {
        if (it is TopItemData) it.topItemId.toString() else this.itemType.toString()
    }
}
