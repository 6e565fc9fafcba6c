package com.obvovan.ui.list.currencies

import com.obvovan.data.mapper.CurrencyMapper
import com.obvovan.domain.Currency

/**
 * An empty fields means no field is shown as invalid.
 */
data class EditCurrencyScreenState(
    val currency: Currency,
    val fields: List<CurrencyMapper.ValidationError.Field> = emptyList()
)
