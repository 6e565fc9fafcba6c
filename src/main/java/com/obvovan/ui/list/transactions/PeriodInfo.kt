/*
 * Holds a chosen date period for the transaction filters and converts it to and from a JSON string
 * through the shared `json` instance. Keys use snake_case names, and dates go through
 * `LocalDateSerializer`.
 */
package com.obvovan.ui.list.transactions

import com.obvovan.data.LocalDateSerializer
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString

@Serializable
data class PeriodInfo(
    @SerialName("show_period")
    val showPeriod: Boolean = false,
    @SerialName("selected_period")
    val selectedPeriod: DatesPeriod? = null,
    @Serializable(with = LocalDateSerializer::class)
    val date1: LocalDate = LocalDate.now(),
    @Serializable(with = LocalDateSerializer::class)
    val date2: LocalDate? = null
) {
    /**
     * Whole days from date1 to date2; for example, the 1st to the 10th gives 9, and the result is
     * negative if date2 is earlier.
     */
    fun daysDiff(): Long? =
        if (date2 == null) {
            null
        } else date1.until(date2, ChronoUnit.DAYS)

    fun toJson(): String {
        return json.encodeToString(this)
    }

    companion object {
        fun fromJson(str: String): PeriodInfo {
            return json.decodeFromString(str)
        }
    }
}
