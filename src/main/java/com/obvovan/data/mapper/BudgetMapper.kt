/*
 * Converts between the stored Limit row and the domain Budget in both directions. Reading decodes
 * the period string, turns unset dates into null, drops duplicate account and category ids, and
 * takes the daily-analysis flag from Prefs rather than from the row. Writing validates first and
 * returns a sealed ValidationResult: either ValidationError listing bad fields or
 * ValidationCompleted wrapping a new Limit.
 */
package com.obvovan.data.mapper

import com.prilarix.vers2.sqlite.objects.Limit
import com.prilarix.vers2.utils.Prefs
import com.obvovan.data.mapGmtTimestampToLocalDate
import com.obvovan.data.mapLocalDateToGmtTimestamp
import com.obvovan.domain.Budget
import com.obvovan.domain.LimitPeriodType
import com.obvovan.domain.Type

object BudgetMapper {
    fun mapFromEntity(limitEntity: Limit): Budget {
        // Any typeLimit other than the two known strings, including "LimitForDay", decodes to
        // ByDay, so ByDay round-trips through "LimitForDay". Type is OnCurrentDay only when this
        // id is in the Prefs daily-analysis list.
        return Budget(
            id = limitEntity.id,
            name = limitEntity.name,
            type = if (Prefs.getLimitsWithDailyAnalysis().contains(limitEntity.id)) Type.OnCurrentDay else Type.Total,
            limitPeriodType = when (limitEntity.typeLimit) {
                "LimitForMonth" -> LimitPeriodType.ByMonth
                "LimitForPeriod" -> LimitPeriodType.ByPeriod
                else -> LimitPeriodType.ByDay
            },
            amount = limitEntity.sum,
            // A non-positive timestamp means the date is not set
            dateFrom = limitEntity.dateFrom.takeIf { it > 0 }?.let(::mapGmtTimestampToLocalDate),
            dateTo = limitEntity.dateTo.takeIf { it > 0 }?.let(::mapGmtTimestampToLocalDate),
            description = limitEntity.description,
            accountIds = limitEntity.accountIds.distinct(),
            currencyId = limitEntity.currencyId,
            categoryIds = limitEntity.categoryIds.distinct()
        )
    }

    fun mapToEntity(budget: Budget): ValidationResult {
        val errorFields: MutableList<ValidationError.Field> = ArrayList<ValidationError.Field>()

        // The name is trimmed and must be non-empty. Only this check adds to errorFields, so an
        // error result lists just Name.
        val name = budget.name.trim().takeIf(String::isNotEmpty)
            ?: errorFields.add(ValidationError.Field.Name).let { null }

        if (errorFields.isNotEmpty()) {
            return ValidationError(errorFields)
        }

        // budget.type is not written to the Limit; mapFromEntity rebuilds it from Prefs.
        return ValidationCompleted(
            Limit().apply {
                // The !! holds because a blank name already returned a ValidationError above.
                this.name = name!!
                sum = budget.amount
                // Empty id lists are not assigned, so the new Limit keeps its own starting value.
                if (budget.accountIds.isNotEmpty()) {
                    accountIds = budget.accountIds
                }
                currencyId = budget.currencyId
                if (budget.categoryIds.isNotEmpty()) {
                    categoryIds = budget.categoryIds
                }
                typeLimit = when (budget.limitPeriodType) {
                    LimitPeriodType.ByMonth -> "LimitForMonth"
                    LimitPeriodType.ByPeriod -> "LimitForPeriod"
                    LimitPeriodType.ByDay -> "LimitForDay"
                }
                description = budget.description ?: ""
                // A missing date is stored as 0L, which mapFromEntity reads back as null.
                dateFrom = budget.dateFrom?.let(::mapLocalDateToGmtTimestamp) ?: 0L
                dateTo = budget.dateTo?.let(::mapLocalDateToGmtTimestamp) ?: 0L
                id = budget.id
            }
        )
    }

    sealed class ValidationResult

    data class ValidationError(val fields: List<Field>) : ValidationResult() {
        enum class Field {Name, LimitPeriodType, DateFrom, DateTo, Category, Currency, Account, Amount, Description}
    }

    class ValidationCompleted(val limit: Limit) : com.obvovan.data.mapper.BudgetMapper.ValidationResult()
}
