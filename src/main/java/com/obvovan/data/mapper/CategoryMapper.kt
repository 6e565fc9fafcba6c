/*
 * Converts categories between the stored entity and the domain model through a shared cache.
 * Reading resolves the parent through MappersCache or DBHelper and records every mapped category
 * in MappersCache.categoriesMap. Writing validates the name and wraps a new entity in a
 * ValidationResult.
 */
package com.obvovan.data.mapper

import com.prilarix.vers2.sqlite.objects.Category
import com.obvovan.data.DBHelper
import com.obvovan.data.MappersCache
import com.obvovan.domain.TransactionType

object CategoryMapper {
    // breakLoopOnIds holds the ids already visited up the parent chain, so cyclic parents stop there
    fun mapFromEntity(
        categoryEntity: Category,
        breakLoopOnIds: Set<Number> = emptySet()
    ): com.obvovan.domain.Category {
        // A parentId of 0, the category's own id, or any id in breakLoopOnIds gives a null parent.
        // Otherwise the cache is checked first, and only a miss queries DBHelper, passing the set
        // plus this category's id.
        return com.obvovan.domain.Category(
            id = categoryEntity.id,
            name = categoryEntity.name,
            parent = categoryEntity.parentId
                .takeIf { it != 0 && it != categoryEntity.id && !breakLoopOnIds.contains(it) }
                ?.let { id ->
                    MappersCache.categoriesMap[id] ?: DBHelper.getCategoryById(id, breakLoopOnIds + categoryEntity.id).also {
                        MappersCache.categoriesMap[it.id] = it
                    }
                },
            type = TransactionType.byId(categoryEntity.type),
            orderId = categoryEntity.orderId
        ).also {
            // The freshly mapped category replaces any cached entry with the same id.
            MappersCache.categoriesMap[it.id] = it
        }
    }

    fun mapToEntity(category: com.obvovan.domain.Category): ValidationResult {
        val errorFields: MutableList<ValidationError.Field> = ArrayList<ValidationError.Field>()

        val name = category.name.trim().takeIf(String::isNotEmpty)
            ?: errorFields.add(ValidationError.Field.Name).let { null }

        if (errorFields.isNotEmpty()) {
            return ValidationError(errorFields)
        }

        // A null parent is stored as 0, which mapFromEntity treats as no parent. The id is set
        // after construction.
        return ValidationCompleted(
            Category(
                name,
                category.type.id,
                1,
                category.orderId,
                category.parent?.id ?: 0
            ).apply {
                this.id = category.id
            }
        )
    }

    sealed class ValidationResult

    data class ValidationError(val fields: List<Field>) : ValidationResult() {
        enum class Field {Name, Type}
    }

    class ValidationCompleted(val category: Category) : com.obvovan.data.mapper.CategoryMapper.ValidationResult()
}
