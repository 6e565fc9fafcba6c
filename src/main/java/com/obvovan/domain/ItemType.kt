/*
 * Maps each item type to a display-name string resource: transactions by income or expense, and
 * transfers to one fixed name.
 */
package com.obvovan.domain

import androidx.annotation.StringRes
import com.prilarix.R

sealed class ItemType

@StringRes
fun ItemType.nameResId(): Int = when (this) {
    is TransactionItemType -> when (transactionType) {
        TransactionType.Income -> R.string.DefaultIncomeName
        TransactionType.Expense -> R.string.DefaultExpenseName
    }
    TransferItemType -> R.string.Transfer
}
