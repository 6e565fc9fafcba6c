package com.obvovan.ui.list

import com.obvovan.domain.Category
import com.obvovan.domain.Currency
import com.obvovan.domain.TransactionType

/**
 * Category stats for use in list
 */
data class CategoryInfo(
    val category: Category,
    val currency: Currency,
    val transactionType: TransactionType,
    val percent: Double,
    val total: Double,
    val maxPercent: Double,
    val empty: Boolean = false
)
