/*
 * Holds one transaction filter as an immutable value, turns it into an SQL where fragment, and
 * stores lists of filters in preferences. savePrefs writes each item's Gson JSON into a JSONArray
 * kept under the save type's name, and loadManyPrefs reads that array back through fromJson.
 * Whenever the Period type is active, fromJson recomputes dateFrom and dateTo from today, so a
 * relative period follows the calendar. loadManyPrefsList numbers the loaded filters by position,
 * and replaceOrAdd relies on those ids to replace or append. Every change helper returns a new
 * copy instead of mutating.
 */
package com.prilarix.vers2.adapters.filter

import android.content.Context
import com.prilarix.R
import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.DateUtils
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.addPeriodInclusive
import com.obvovan.data.initByPeriod
import com.obvovan.data.mapLocalDateToGmtTimestamp
import com.obvovan.ui.list.transactions.DatesPeriod
import com.google.gson.Gson
import java.time.LocalDate
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

/**
 * The types set decides which criteria are active: getWhereCondition uses a field only when its
 * matching type is in types.
 */
data class FilterSettings(
    @JvmField val saveAsDefault: Boolean = false,
    @JvmField val color: Int = 0,
    @JvmField val name: String? = null,
    @JvmField val period: FilterPeriod? = null,
    @JvmField val transactionType: FilterTransactionType? = null,
    @JvmField val searchText: String? = null,
    @JvmField val groupPeriod: FilterPeriod? = null,
    @JvmField val reportViewElement: FilterReportViewElement? = null,
    @JvmField val reportViewAccumulation: FilterReportViewAccumulation? = null,
    @JvmField val dateFrom: String? = null,
    @JvmField val dateTo: String? = null,
    @JvmField val types: Set<FilterSettingsType> = HashSet(),
    @JvmField val accountIds: List<Int> = ArrayList(),
    @JvmField val categoryIds: List<Int> = ArrayList(),
    @JvmField val lockedAndDisabledTypes: HashSet<FilterSettingsType> = HashSet(),
    @JvmField val id: Int = 0,
) {
    fun toJson(): String {
        return Gson().toJson(this)
    }

    /**
     * Clauses are added in a fixed order (Types, Accounts, SearchText, Date, Categories) and
     * joined with " and ". For example, types {Types, Date} with Expenses gives "type = 2 and date
     * >= X and date <= Y".
     */
    fun getWhereCondition(): String? {
        val sb = StringBuilder()
        if (types.contains(FilterSettingsType.Types)) {
            // Incomes maps to 1, Expenses to 2, and any other value, including null, to 0.
            sb.append("type = ${
                when (transactionType) {
                    FilterTransactionType.Incomes -> 1
                    FilterTransactionType.Expenses -> 2
                    else -> 0
                }
            }")
        }
        // An Accounts type with an empty id list adds no clause, so an "in()" with nothing inside
        // is never produced.
        if (types.contains(FilterSettingsType.Accounts) && accountIds.size > 0) {
            // The separator is added only after an earlier clause, so the fragment never starts
            // with " and ".
            if (sb.isNotEmpty()) sb.append(" and ")
            sb.append("account_id in(${Utils.getObjectsToString(accountIds)})")
        }
        // A null or empty search text adds no clause even when SearchText is selected.
        if (types.contains(FilterSettingsType.SearchText) && !this.searchText.isNullOrEmpty()) {
            if (sb.isNotEmpty()) sb.append(" and ")
            val oper = "("
            val searchField = "name"
            val descField = "description"
            // single quotes are doubled to keep the SQL literal intact
            val searchText = this.searchText.lowercase(Locale.getDefault()).replace("'", "''")
            // In the format string each %% becomes a literal %, so the text matches anywhere in
            // the column. For example, "Bob's" gives "( lower(name) like '%bob''s%' or
            // lower(description) like '%bob''s%')". The outer parentheses keep the or apart from
            // the surrounding and clauses.
            val searchPart = "$oper lower(%s) like '%%%s%%' or lower(%s) like '%%%s%%')".format(
                searchField,
                searchText,
                descField,
                this.searchText.lowercase(Locale.getDefault()).replace("'", "''"),
            )
            sb.append(searchPart)
        }
        if (types.contains(FilterSettingsType.Date)) {
            if (sb.isNotEmpty()) sb.append(" and ")
            // Both bounds are inclusive, and each comes from the stored date strings through
            // DateUtils.getDateFromString.
            sb.append("date >= ${DateUtils.getDateFromString(dateFrom)} and date <= ${DateUtils.getDateFromString(dateTo)}")
        }
        if (types.contains(FilterSettingsType.Categories) && categoryIds.size > 0) {
            if (sb.isNotEmpty()) sb.append(" and ")
            // The in list is whatever DataSource builds from categoryIds with the true flag, not
            // the raw ids.
            sb.append("category_id in(${DataSource.getInstance().getCategoryChildsIdsWithCurrentToString(categoryIds, true)})")
        }
        // When no clause is built, the result is null rather than an empty string.
        return sb.toString().ifEmpty { null }
    }

    @Deprecated("")
    fun copyAndClearPeriodAndChangeDates(dateFrom: String?, dateTo: String?): FilterSettings {
        // Removing the Period type stops fromJson from recomputing the dates, so the explicit
        // range given here survives a reload.
        return this.copy(
            period = null,
            dateFrom = dateFrom,
            dateTo = dateTo,
            types = HashSet(this.types.filterNot { it == FilterSettingsType.Period })
        )
    }

    @Deprecated("")
    fun copyAndChangeDates(dateFrom: String?, dateTo: String?): FilterSettings {
        return copy(
            dateFrom = dateFrom,
            dateTo = dateTo
        )
    }

    @Deprecated("")
    fun copyAndChangeGroupPeriod(groupPeriod: FilterPeriod?): FilterSettings {
        return copy(groupPeriod = groupPeriod)
    }

    @Deprecated("")
    fun copyAndChangePeriodAndGroupPeriod(period: FilterPeriod?, groupPeriod: FilterPeriod?): FilterSettings {
        // This keeps Period membership in step with whether period is null. A non-null period adds
        // the type, and null removes it.
        val types = when {
            period != null && !this.types.contains(FilterSettingsType.Period) -> {
                HashSet(this.types + FilterSettingsType.Period)
            }
            period == null && this.types.contains(FilterSettingsType.Period) -> {
                HashSet(this.types - FilterSettingsType.Period)
            }
            else -> {
                this.types
            }
        }
        return copy(
            period = period,
            groupPeriod = groupPeriod,
            types = types
        )
    }

    fun copyAndChangeColorAndName(color: Int, name: String): FilterSettings {
        return copy(
            color = color,
            name = name
        )
    }

    companion object {
        @JvmStatic
        fun fromJson(jsonString: String): FilterSettings {
            // Every stored element goes through this path, so the date refresh below runs on each
            // load.
            val obj = Gson().fromJson(jsonString, FilterSettings::class.java)
            // The dates are refreshed only when Period is selected and a period is set, and the
            // stored dates are overwritten.
            if (obj.types.contains(FilterSettingsType.Period) && obj.period != null) {
                return obj.updateDateByPeriod(obj.period)
            }
            return obj
        }

        fun FilterSettings.updateDateByPeriod(
            filterPeriod: FilterPeriod,
        ): FilterSettings {
            // Day sets both bounds to today. Week, Month and Year start at initByPeriod and end at
            // addPeriodInclusive, each turned into a GMT timestamp and then a date string. A null
            // end throws.
            when (filterPeriod) {
                FilterPeriod.Day -> {
                    return this.copy(
                        dateFrom = DateUtils.getDateToString(mapLocalDateToGmtTimestamp(LocalDate.now())),
                        dateTo = DateUtils.getDateToString(mapLocalDateToGmtTimestamp(LocalDate.now())),
                    )
                }

                FilterPeriod.Week -> {
                    val start = LocalDate.now().initByPeriod(DatesPeriod.Week)
                    val end = start.addPeriodInclusive(DatesPeriod.Week)
                    return this.copy(
                        dateFrom = DateUtils.getDateToString(mapLocalDateToGmtTimestamp(start)),
                        dateTo = DateUtils.getDateToString(mapLocalDateToGmtTimestamp(end!!)),
                    )
                }

                FilterPeriod.Month -> {
                    val start = LocalDate.now().initByPeriod(DatesPeriod.Month)
                    val end = start.addPeriodInclusive(DatesPeriod.Month)
                    return this.copy(
                        dateFrom = DateUtils.getDateToString(mapLocalDateToGmtTimestamp(start)),
                        dateTo = DateUtils.getDateToString(mapLocalDateToGmtTimestamp(end!!)),
                    )
                }

                FilterPeriod.Year -> {
                    val start = LocalDate.now().initByPeriod(DatesPeriod.Year)
                    val end = start.addPeriodInclusive(DatesPeriod.Year)
                    return this.copy(
                        dateFrom = DateUtils.getDateToString(mapLocalDateToGmtTimestamp(start)),
                        dateTo = DateUtils.getDateToString(mapLocalDateToGmtTimestamp(end!!)),
                    )
                }
            }
        }

        @JvmStatic
        fun loadOnePrefs(saveType: FilterSaveType): FilterSettings? {
            // Returns only the first stored filter, or null when nothing is saved, the array is
            // empty, or parsing failed.
            val loadedSettings = loadManyPrefs(saveType)
            return if (!loadedSettings.isNullOrEmpty()) {
                loadedSettings[0]
            } else {
                null
            }
        }

        @JvmStatic
        fun loadManyPrefs(saveType: FilterSaveType): Array<FilterSettings?>? {
            // The key is saveType.toString(), so each save type keeps its own separate list.
            val filterSettingsJsons = Prefs.getPreference(saveType.toString(), MyApplication.getInstance())
            if (filterSettingsJsons != null) {
                try {
                    val jsonArray = JSONArray(filterSettingsJsons)
                    return Array(jsonArray.length()) { i ->
                        fromJson(jsonArray.getString(i))
                    }
                } catch (e: JSONException) {
                    // Malformed JSON is printed and the method falls through to return null
                    // instead of throwing.
                    e.printStackTrace()
                }
            }
            return null
        }

        @JvmStatic
        fun loadManyPrefsList(saveType: FilterSaveType): List<FilterSettings> {
            val arrayPrefs = loadManyPrefs(saveType)
            // Ids are reassigned from position, replacing any stored id. For example, three loaded
            // filters get ids 1, 2 and 3, and null entries are dropped first.
            return arrayPrefs?.filterNotNull()
                ?.mapIndexed { index, filterSettings ->
                    filterSettings.copy(id = index + 1)
                }
                ?: emptyList()
        }

        @JvmStatic
        fun replaceOrAdd(
            filterSettingsList: List<FilterSettings>,
            filterSettings: FilterSettings,
        ): List<FilterSettings> {
            // A filter whose id matches an entry replaces it in place and keeps its position.
            val idxToReplace = filterSettingsList.indexOfFirst { it.id == filterSettings.id }
            if (idxToReplace != -1) {
                return filterSettingsList.toMutableList().apply {
                    set(idxToReplace, filterSettings)
                }
            } else {
                // A new filter gets id size + 1. For a list numbered by loadManyPrefsList, that is
                // the next unused id.
                return filterSettingsList + filterSettings.copy(id = filterSettingsList.size + 1)
            }
        }

        @JvmStatic
        fun savePrefs(saveType: FilterSaveType, vararg filterSettingsItems: FilterSettings?) {
            if (!filterSettingsItems.isNullOrEmpty()) {
                // A single null item, or a single item with no types, clears the stored value
                // instead of saving an empty filter.
                if (filterSettingsItems.size == 1 && (filterSettingsItems[0] == null || filterSettingsItems[0]!!.types.size == 0)) {
                    Prefs.savePreference(saveType.toString(), null, MyApplication.getInstance())
                } else {
                    val jsonArray = JSONArray()
                    for (filterSettings in filterSettingsItems) {
                        // With more than one item, every item must be non-null, or the !! throws.
                        jsonArray.put(filterSettings!!.toJson())
                    }
                    Prefs.savePreference(saveType.toString(), jsonArray.toString(), MyApplication.getInstance())
                }
            } else {
                // Passing no items also clears the stored value for this save type.
                Prefs.savePreference(saveType.toString(), null, MyApplication.getInstance())
            }
        }

        @JvmStatic
        fun getSaveTypeName(context: Context, saveType: FilterSaveType): String {
            // The when is exhaustive over FilterSaveType and maps each save type to its title
            // string resource.
            return when (saveType) {
                FilterSaveType.Expenses -> context.getString(R.string.OutgoingsTitle)
                FilterSaveType.Incomes -> context.getString(R.string.IncomingsTitle)
                FilterSaveType.Transfers -> context.getString(R.string.TransfersTitle)
                FilterSaveType.Soonest -> context.getString(R.string.SoonestOperationTitle)
                FilterSaveType.MoneyMovements -> context.getString(R.string.MoneyHistoryTitle)
                FilterSaveType.CustomReports -> context.getString(R.string.CustomReport)
            }
        }
    }
}
