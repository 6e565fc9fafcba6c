/*
 * Maps a database category to the domain category and resolves its parent chain recursively. The
 * parent is found through DBHelper, and each mapped category is stored in
 * MappersCache.categoriesMap, which later lookups share.
 */
package com.obvovan.data

import com.prilarix.vers2.sqlite.objects.Category
import com.obvovan.domain.Category as ObvoVanCategory

object CategoryMapper {
    fun mapFromEntity(
        categoryEntity: Category,
        breakLoopOnIds: Set<Number> = emptySet()
    ): ObvoVanCategory {
        // A parentId of 0, or one equal to the category's own id, means no parent. This stops a
        // self-reference from recursing.
        val category = ObvoVanCategory(
            id = categoryEntity.id,
            name = categoryEntity.name,
            parentCategory = categoryEntity.parentId.takeIf { it != 0 && it != categoryEntity.id }
                // breaks loops in tree e.g.: If 1 -> 2 -> 3 -> 1 -> ... then returns 3.parent = null
                ?.takeIf { it !in breakLoopOnIds }
                ?.let {
                    // A parent already in the cache is reused without a database call. Otherwise
                    // the current id is added to the set handed on for the lookup, so ids already
                    // visited on the path are refused further up.
                    MappersCache.categoriesMap[it] ?: DBHelper.getCategoryById(
                        id = it,
                        parentsIds = breakLoopOnIds + categoryEntity.id
                    ).also { mapped ->
                        MappersCache.categoriesMap[mapped.id] = mapped
                    }
                }
        )
        // Each mapped category is stored under its own id, replacing any earlier entry.
        MappersCache.categoriesMap[category.id] = category
        return category
    }

    fun mapToEntity(category: ObvoVanCategory): ValidationResult {
        val categoryDB = Category()
        return ValidationCompleted(categoryDB)
    }

    sealed class ValidationResult
    class ValidationCompleted(val transaction: Category) : ValidationResult()
    data class ValidationError(
        val field: Field
    ) : ValidationResult() {
        enum class Field {
            Name, Type
        }
    }
}
