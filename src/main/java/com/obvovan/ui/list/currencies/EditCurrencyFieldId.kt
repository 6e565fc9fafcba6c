package com.obvovan.ui.list.currencies

import com.obvovan.ui.edit.EditFieldId

/**
 * Identifies the name and short-name fields of the currency edit form.
 */
enum class EditCurrencyFieldId: EditFieldId {
    Name,
    ShortName,
}
