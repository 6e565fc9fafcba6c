/*
 * Planned operation holding a nullable transaction and a nullable transfer, plus a repeat rule;
 * the defaults give no repetition with interval 1.
 */
package com.obvovan.domain

import java.time.DayOfWeek

data class PlanningOperation(
    val id: Long,
    val transaction: Transaction?,
    val transfer: Transfer?,
    val repeatType: RepeatType = RepeatType.NoRepeat,
    val selectedDaysOfWeek: Set<DayOfWeek> = setOf(),
    val selectedDaysOfMonth: Set<Int> = setOf(),
    val interval: Int = 1
)
