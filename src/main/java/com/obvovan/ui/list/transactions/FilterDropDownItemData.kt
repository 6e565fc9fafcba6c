/*
 * Pairs a dropdown value with its label, divider flag and free-user lock.
 */
package com.obvovan.ui.list.transactions

data class FilterDropDownItemData<T>(
    val data: T,
    val name: String,
    val showDivider: Boolean = false,
    val lockedForFreeUser: Boolean = false,
)
