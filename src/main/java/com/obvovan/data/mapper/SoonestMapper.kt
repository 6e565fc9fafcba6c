/*
 * Maps a stored SoonestOperation row to the domain Soonest by rebuilding its linked
 * PlanningOperation through PlanningMapper.
 */
package com.obvovan.data.mapper

import com.prilarix.vers2.sqlite.objects.SoonestOperation
import com.obvovan.data.mapGmtTimestampToLocalDate
import com.obvovan.domain.Soonest

object SoonestMapper {
    sealed class ValidationResult
    class ValidationCompleted(val soonestOperation: SoonestOperation) : ValidationResult()
    data class ValidationError(val field: Field) : ValidationResult() {
        enum class Field {
            Name,
        }
    }

    fun mapToEntity(soonest: Soonest): ValidationResult {
        return ValidationCompleted(SoonestOperation())
    }

    fun mapFromEntity(soonestEntity: SoonestOperation): Soonest {
        // The row's dateModified is passed as changedDate, so every leg of the rebuilt plan
        // carries that date instead of the plan's stored start date.
        return Soonest(
            id = soonestEntity.id,
            planningOperation = PlanningMapper.mapFromEntity(soonestEntity.planningOperation,
                soonestEntity.dateModified.mapGmtTimestampToLocalDate()),
        )
    }
}
