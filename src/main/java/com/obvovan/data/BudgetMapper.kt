/*
 * Builds a domain budget from a database limit record. It combines a preference lookup with the
 * limit's own fields. A limit is OnCurrentDay only when its id is in the preference set of
 * daily-analysis limits, and Total otherwise.
 */
package com.obvovan.data

import com.prilarix.vers2.sqlite.objects.Limit
import com.prilarix.vers2.utils.Prefs
import com.obvovan.domain.Budget
import com.obvovan.domain.LimitPeriodType
import com.obvovan.domain.Type

object BudgetMapper {
    fun mapFromEntity(limitEntity: Limit): Budget {
        // Any typeLimit other than the two known strings maps to ByDay. A date of zero or below
        // means unset and becomes null, while a positive value is converted by
        // mapGmtTimestampToLocalDate.
        return Budget(
            id = limitEntity.id,
            name = limitEntity.name,
            type = if (Prefs.getLimitsWithDailyAnalysis()
                    .contains(limitEntity.id)
            ) Type.OnCurrentDay else Type.Total,
            periodicType = when (limitEntity.typeLimit) {
                "LimitForMonth" -> LimitPeriodType.ByMonth
                "LimitForPeriod" -> LimitPeriodType.ByPeriod
                else -> LimitPeriodType.ByDay
            },
            startDate = limitEntity.dateFrom.takeIf { it > 0 }?.let(::mapGmtTimestampToLocalDate),
            endDate = limitEntity.dateTo.takeIf { it > 0 }?.let(::mapGmtTimestampToLocalDate)
        )
    }

    fun mapToEntity(budget: Budget): ValidationResult {
        val limit = Limit()
        return ValidationCompleted(limit)
    }

    sealed class ValidationResult
    class ValidationCompleted(val limit: Limit) : ValidationResult()
    data class ValidationError(
        val field: Field
    ) : ValidationResult() {
        enum class Field {
            Name
        }
    }
}
