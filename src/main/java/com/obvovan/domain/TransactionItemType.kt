/*
 * Marks an item type that carries its income or expense transaction type.
 */
package com.obvovan.domain

data class TransactionItemType(
    val transactionType: TransactionType
) : ItemType()
