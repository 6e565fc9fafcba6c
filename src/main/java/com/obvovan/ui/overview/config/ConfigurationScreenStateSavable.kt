/*
 * Holds the configuration screen's settings as one serializable value; every property has a
 * default, so kotlinx.serialization can decode input that omits any of them.
 */
package com.obvovan.ui.overview.config

import com.obvovan.ui.home.PageType
import kotlinx.serialization.Serializable

@Serializable
internal data class ConfigurationScreenStateSavable(
    val items: List<SavableItem> = emptyList(),
    val usePrimaryColorForIcons: Boolean = false,
    val showBottomPager: Boolean = true,
    val bottomPagerHeightPercent: Float = 0.2f,
    val bottomPageTypes: List<PageType> = emptyList(),
    val moveMenuItemsToDrawer: Boolean = false,
)
