package com.obvovan.domain

import java.io.Serializable

/**
 * Represents a node in the category tree hierarchy.
 */
public data class CategoryTreeItem(
    val category: Category,
    val children: List<CategoryTreeItem> = emptyList(),
    val isExpanded: Boolean = false
) : Serializable
