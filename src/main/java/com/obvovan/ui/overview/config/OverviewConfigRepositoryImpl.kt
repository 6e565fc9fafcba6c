/*
 * Stores the overview configuration as one JSON preference and builds defaults when none can be
 * read. Both load and save run under the same mutex, so a read and a write never interleave, and
 * each records its result in cached. load parses the stored JSON into the savable form and
 * converts it with toState. If the preference is absent or parsing fails in any way, load falls
 * back to defaults derived from the older bottom-menu preferences. save writes the value produced
 * by toSavable.
 */
package com.obvovan.ui.overview.config

import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import com.obvovan.presentation.CustomizingSettings
import com.obvovan.ui.home.PageType
import com.obvovan.ui.overview.OverviewDataProvider
import com.google.gson.Gson
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class OverviewConfigRepositoryImpl(
    private val customizingSettings: CustomizingSettings
) : OverviewConfigRepository {
    private val mutex = Mutex()
    private var cached: OverviewConfigSettings? = null

    override suspend fun load(): OverviewConfigSettings {
        mutex.withLock {
            val result = Prefs.getPreference(PREFS_OVERVIEW_CONFIG, null)
                ?.let { json ->
                    runCatching {
                        // The !! turns a null parse result into an exception, which runCatching
                        // absorbs, so unreadable data also ends in the default path instead of a
                        // crash.
                        Gson().fromJson(json, ConfigurationScreenStateSavable::class.java)!!.toState()
                    }.getOrNull()
                }
                ?: defaultStateByPreviousSettings()
            cached = result
            return result
        }
    }

    override suspend fun save(overviewConfigSettings: OverviewConfigSettings) =
        mutex.withLock{
            Prefs.savePreference(PREFS_OVERVIEW_CONFIG, Gson().toJson(overviewConfigSettings.toSavable()))
            cached = overviewConfigSettings
        }

    private fun defaultStateByPreviousSettings(): OverviewConfigSettings {
        Prefs.getDaysInApp()

        // The tag string is parsed to integers; a missing or empty preference yields an empty
        // list.
        val removedItems = Prefs.getPreference("menuBottomRemovedItemTags")
            ?.takeIf { it.isNotEmpty() }
            ?.let { Utils.getListIntegerFromString(it)  }.orEmpty()
        val availableItems = OverviewDataProvider.topItemsData(false).map { it.topItemId }
        // Menu item 16 is excluded. Each item is on only if it also appears among the top items,
        // and the descending sort moves enabled items ahead of disabled ones while keeping their
        // relative order.
        val menuItems = OverviewDataProvider.defaultMenuItems
            .filter { it.topItemId != 16 }
            .map { Item(OverviewItemType.MenuItem, it, availableItems.contains(it.topItemId)) }
            .sortedByDescending { it.on }
        // Card entries come in switched off, with menu items and both label types filtered out.
        val plusSpecialCards = specialCards()
            .filter { it.itemType != OverviewItemType.MenuItem }
            .filter { it.itemType != OverviewItemType.SpecialLabelActiveItems }
            .filter { it.itemType != OverviewItemType.SpecialLabelNonActiveItems }


        return OverviewConfigSettings(
            items = menuItems + plusSpecialCards,
            usePrimaryColorForIcons = customizingSettings.usePrimaryColorForIcons,
            moveMenuItemsToDrawer = false,
            showBottomPager = removedItems.size < 3,
            bottomPagerHeightPercent = 0.18f,
            bottomPageTypes = buildList {
                // Pages stay only if their tag was not removed from the bottom menu
                if (!removedItems.contains(20)) add(PageType.Accounts)
                if (!removedItems.contains(21)) add(PageType.Budgets)
                if (!removedItems.contains(22)) add(PageType.SoonestOperations)
            }
        )
    }

    private companion object {
        const val PREFS_OVERVIEW_CONFIG = "prefs_overview_config"
    }
}
