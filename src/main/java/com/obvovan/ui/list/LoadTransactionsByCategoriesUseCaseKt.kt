/*
 * Climbs the category tree to the ancestor directly under parent, or to the root when parent is
 * null.
 */
@file:JvmName("LoadTransactionsByCategoriesUseCaseKt")

package com.obvovan.ui.list

import com.obvovan.domain.Category

fun Category.parentCategoryAbove(parent: Category?): Category = when {
    this != parent && this.parent != parent && this.parent != null ->
        this.parent.parentCategoryAbove(parent)

    else -> this
}
