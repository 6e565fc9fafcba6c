/*
 * Enumerates the budget edit form's fields as EditFieldId values, one constant per field.
 */
package com.obvovan.ui.list.budgets

import com.obvovan.ui.edit.EditFieldId

enum class EditBudgetFieldId: EditFieldId {
    Name,
    LimitPeriodType,
    DateFrom,
    DateTo,
    Category,
    Currency,
    Account,
    Amount,
    Description,
    ShowDailyAnalysis
}
