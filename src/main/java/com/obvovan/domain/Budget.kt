package com.obvovan.domain

import java.time.LocalDate

/**
 * Budget domain model.
 * 
 * Represents a budget with spending limits for accounts and categories.
 */

public data class Budget(
    val id: Int,
    val name: String,
    val type: Type,
    val limitPeriodType: LimitPeriodType,
    val amount: Double,
    val dateFrom: LocalDate?,
    val dateTo: LocalDate?,
    val description: String?,
    val accountIds: List<Long>,
    val currencyId: Int,
    val categoryIds: List<Int>
)
