/*
 * Graph point pairing a value with its index and timestamp; the date is converted from the
 * timestamp.
 */
package com.obvovan.ui.list.accounts.graph

import com.obvovan.data.mapGmtTimestampToLocalDate
import java.time.LocalDate

data class LinePointItem(
    val index: Int,
    val value: Double,
    val dbTmestamp: Long,
) {
    /**
     * Converted once, on first read; being a body property, it is left out of equals and copy.
     */
    val date: LocalDate by lazy { dbTmestamp.mapGmtTimestampToLocalDate() }
}
