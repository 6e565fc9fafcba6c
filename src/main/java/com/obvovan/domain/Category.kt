/*
 * Models a category linked to an optional parent, storing its path name computed once at
 * construction.
 */
package com.obvovan.domain

import kotlinx.serialization.Serializable

@Serializable
public data class Category(
    val id: Int,
    val name: String,
    val parent: Category? = null,
    val type: TransactionType,
    val orderId: Int = 0
) : java.io.Serializable {
    // Path from the root category, e.g. "Parent > Child"
    val fullName: String = generateFullName()

    /**
     * Recurses up to the root, so a root returns just its name.
     */
    private fun generateFullName(): String =
        parent?.let { "${it.generateFullName()} > " }.orEmpty() + name
}
