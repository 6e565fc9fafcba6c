package com.obvovan.ui.list.currencies

import com.obvovan.data.mapper.CurrencyMapper
import com.obvovan.domain.Currency

/**
 * An empty fieldErrors means no field is shown as invalid.
 */
data class EditCurrencyScreenState(
    val currency: Currency,
    val fieldErrors: List<CurrencyMapper.ValidationError.Field> = emptyList()
)
