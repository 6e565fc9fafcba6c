/*
 * Describes one saved transaction-list filter: its place string, its type, an optional name and
 * filter data. It converts to and from JSON through the shared json instance and gives its menu
 * label.
 */
package com.obvovan.ui.list.transactions

import android.content.Context
import com.prilarix.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@Serializable
data class SavedFilter(
    @SerialName("filter_place")
    val filterPlace: String,
    val type: Type,
    val name: String? = null,
    @SerialName("filter_data")
    val filterData: FilterData? = null
) {

    fun menuItemName(context: Context): String {
        return when (type) {
            Type.Default -> context.getString(R.string.filter_name_for_default)
            // A custom filter with no name falls back to a generic string resource.
            Type.Custom -> name ?: context.getString(R.string.default_filter_name_for_custom)
        }
    }

    enum class Type {
        Default,
        Custom
    }

    fun toJson(): String {
        return json.encodeToString(this)
    }

    companion object {
        fun fromJson(str: String): SavedFilter = json.decodeFromString(str)
    }
}
