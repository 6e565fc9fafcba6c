package com.obvovan.ui.list.budgets

import com.obvovan.data.mapper.BudgetMapper
import com.obvovan.domain.Account
import com.obvovan.domain.Budget
import com.obvovan.domain.Category
import com.obvovan.domain.Currency
import com.obvovan.domain.LimitPeriodType

/**
 * amount holds the entered text rather than a number; an empty errorFields means no field shows an
 * error.
 */
data class EditBudgetScreenState(
    val limitDataType: EditBudgetViewModel.LimitDataType,
    val limitPeriodType: LimitPeriodType? = null,
    val categories: List<Category> = emptyList(),
    val currency: Currency? = null,
    val accounts: List<Account> = emptyList(),
    val amount: String,
    val budget: Budget,
    val errorFields: List<BudgetMapper.ValidationError.Field> = emptyList(),
)
