/*
 * Immutable state for the categories screen, defaulting to Income with counter key zero.
 */
package com.obvovan.ui.categories.list

import com.obvovan.domain.TransactionType

data class CategoriesScreenState(
    val selectedTransactionType: TransactionType = TransactionType.Income,
    val categories: Categories,
    val sortingInProgress: Boolean,
    val updateListCounterKey: Int = 0
)
