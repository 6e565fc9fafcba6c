package com.obvovan.ui.categories

import com.obvovan.data.mapper.CategoryMapper
import com.obvovan.domain.Category

/**
 * Fields listed in fieldErrors are shown as errors; an empty list marks none.
 */
data class EditCategoryScreenState(
    val category: Category,
    val fieldErrors: List<CategoryMapper.ValidationError.Field> = emptyList(),
)
