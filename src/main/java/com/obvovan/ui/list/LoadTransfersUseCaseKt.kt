/*
 * Builds a SQL condition that limits transactions.date to a selected period, or gives an empty
 * string when no period is selected.
 */
@file:JvmName("LoadTransfersUseCaseKt")

package com.obvovan.ui.list

import com.obvovan.data.mapLocalDateToGmtTimestamp

private fun getQueryByPeriodInfo(periodInfo: PeriodInfo?): String {
    return if (periodInfo == null || periodInfo.selectedPeriod == null) ""
    else {
        mapLocalDateToGmtTimestamp(periodInfo.date1)
            .let { "transactions.date >= $it and transactions.date <= ${
                mapLocalDateToGmtTimestamp(periodInfo.date2 ?: periodInfo.date1)
            }" }
    }
}
