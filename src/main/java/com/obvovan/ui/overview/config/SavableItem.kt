/*
 * Serializable record of an overview item type plus an optional id, null by default.
 */
package com.obvovan.ui.overview.config

import kotlinx.serialization.Serializable

@Serializable
internal data class SavableItem(
    val itemType: OverviewItemType,
    val id: Int? = null,
)
