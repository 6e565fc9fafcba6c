/*
 * Holds category tree nodes plus helpers for ancestor count, subtree depth and flattening.
 */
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

/**
 * Counts ancestors; a root gives 0.
 */
fun Category.parentsCount(): Int = if (parent != null) parent.parentsCount() + 1 else 0

/**
 * A leaf gives 1; each level adds one to the deepest child's depth.
 */
fun CategoryTreeItem.maxChildrenLevelsIncludeThisOne(): Int = children.map { it.maxChildrenLevelsIncludeThisOne() }
        .maxOrNull()?.let { it + 1 } ?: 1

/**
 * Pre-order: each node precedes its descendants.
 */
val CategoryTreeItem.flattenCategoriesTreeIncludeThis: List<CategoryTreeItem>
        get() = listOf(this) + children.flatMap { it.flattenCategoriesTreeIncludeThis }
