/*
 * Keeps each filter place's saved filters as one Gson-encoded list in Prefs. Every read goes
 * through savedFilters, which moves non-custom periods to today's dates. getSavedFilters also
 * ensures a default entry and a fixed order, while saveFilter and removeFilter rewrite the whole
 * stored list.
 */
package com.obvovan.ui.list.transactions

import com.prilarix.vers2.utils.Prefs
import com.obvovan.data.addPeriodInclusive
import com.obvovan.data.initByPeriod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.time.LocalDate

object SavedFiltersRepository {

    /**
     * Sorts the default first, then custom filters by name with null as empty; e.g. custom "b",
     * default, custom "a" becomes default, "a", "b".
     */
    fun getSavedFilters(filterPlace: FilterPlace): List<SavedFilter> {
        var result = savedFilters(filterPlace)

        val default = result.firstOrNull { it.type == SavedFilter.Type.Default }
        // A missing default is stored with empty filter data, then the list is reread so it also
        // gets the period refresh.
        if (default == null) {
            val newDefault =
                SavedFilter(filterPlace.saveName(null), SavedFilter.Type.Default, null, FilterData())
            Prefs.savePreference(savedCustomFiltersKey(filterPlace), Gson().toJson(listOf(newDefault) + result))
            result = savedFilters(filterPlace)
        }

        return result.sortedWith(compareByDescending<SavedFilter> { it.type == SavedFilter.Type.Default }.thenBy { it.name ?: "" })
    }

    fun saveFilter(
        filterPlace: FilterPlace,
        type: SavedFilter.Type,
        name: String?,
        filterData: FilterData?
    ): SavedFilter {
        val items = savedFilters(filterPlace)
        val savedFilter = SavedFilter(filterPlace.saveName(name), type, name, filterData)
        val newItems = items.toMutableList()
        // Replacing a match on save name and type keeps a single copy when the same filter is
        // saved twice; appending is fine because reads sort.
        newItems.removeIf { it.filterPlace == filterPlace.saveName(name) && it.type == type }
        newItems.add(savedFilter)
        Prefs.savePreference(savedCustomFiltersKey(filterPlace), Gson().toJson(newItems))
        return savedFilter
    }

    fun removeFilter(filterPlace: FilterPlace, savedFilter: SavedFilter?) {
        if (savedFilter == null) return
        val newItems = savedFilters(filterPlace).toMutableList()
        // Matches on derived save name plus type, not full equality, so differing filter data
        // still removes the entry.
        newItems.removeIf { it.filterPlace == filterPlace.saveName(savedFilter.name) && it.type == savedFilter.type }
        Prefs.savePreference(savedCustomFiltersKey(filterPlace), Gson().toJson(newItems))
    }

    private fun savedCustomFiltersKey(filterPlace: FilterPlace): String {
        return "${filterPlace.baseNamePart()}-items"
    }

    private fun savedFilters(filterPlace: FilterPlace): List<SavedFilter> {
        // A missing preference yields an empty list.
        val stored = Prefs.getPreference(savedCustomFiltersKey(filterPlace))?.let {
            Gson().fromJson<List<SavedFilter>>(it, object : TypeToken<ArrayList<SavedFilter>>() {}.type)
        }
        // Non-custom periods are recalculated relative to today on every load
        return (stored ?: emptyList()).map { filter ->
            val periodInfo = filter.filterData?.periodInfo
            if (periodInfo?.selectedPeriod != null && periodInfo.selectedPeriod != DatesPeriod.Custom) {
                val startDate = LocalDate.now().initByPeriod(periodInfo.selectedPeriod)
                val endDate = startDate.addPeriodInclusive(periodInfo.selectedPeriod)
                // filterData cannot be null here because periodInfo was read from it.
                filter.copy(
                    filterData = filter.filterData!!.copy(
                        periodInfo = periodInfo.copy(date1 = startDate, date2 = endDate)
                    )
                )
            } else {
                filter
            }
        }
    }

}
