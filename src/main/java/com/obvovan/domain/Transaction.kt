/*
 * Holds one transaction; only type and source are required, only id is reassignable, and date
 * defaults to the construction day.
 */
package com.obvovan.domain

import java.time.LocalDate

data class Transaction(
    val type: TransactionType,
    val source: TransacrtionSource,
    var id: Long? = null,
    val name: String? = null,
    val description: String? = null,
    val category: Category? = null,
    val account: Account? = null,
    val date: LocalDate = LocalDate.now(),
    val amount: Double? = null,
    val state: TransactionState? = null,
)
