/*
 * Bundles category selection options; only transactionType must be given, and the rest default to
 * null, false or true.
 */
package com.obvovan.ui.categories

import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType

data class CategoriesSelectionArgs(
    val transactionType: TransactionType,
    val forCategory: Category? = null,
    val maxLevels: Int? = null,
    val multipleSelection: Boolean = false,
    val multipleSelectionIsPremiumOnly: Boolean = true,
)
