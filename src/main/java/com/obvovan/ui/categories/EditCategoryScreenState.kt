package com.obvovan.ui.categories

import com.obvovan.data.mapper.CategoryMapper
import com.obvovan.domain.Category

/**
 * Fields listed in fields are shown as errors; an empty list marks none.
 */
data class EditCategoryScreenState(
    val category: Category,
    val fields: List<CategoryMapper.ValidationError.Field> = emptyList(),
)
