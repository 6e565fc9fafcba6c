/*
 * Turns a stored soonest row into a domain Soonest by handing its embedded planning operation to
 * PlanningMapper.mapFromEntity.
 */
package com.obvovan.data

import com.prilarix.vers2.sqlite.objects.SoonestOperation
import com.obvovan.domain.Soonest

object SoonestMapper {

    sealed class ValidationResult
    class ValidationCompleted(val soonestOperation: SoonestOperation): ValidationResult()
    data class ValidationError(val field: Field): ValidationResult() {
        enum class Field {
            Name,
        }
    }

    fun mapToEntity(soonest: Soonest): ValidationResult {
        return ValidationCompleted(SoonestOperation())
    }

    /**
     * The row's dateModified is passed as changedDate, so it overrides the planning operation's
     * stored date on every rebuilt transaction.
     */
    fun mapFromEntity(soonestEntity: SoonestOperation): Soonest {
        return Soonest(
                id = soonestEntity.id,
                operation = PlanningMapper.mapFromEntity(soonestEntity.planningOperation, soonestEntity.dateModified.mapGmtTimestampToLocalDate())
        )
    }
}
