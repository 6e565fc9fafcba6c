/*
 * Identifies the editable fields of the category edit form.
 */
package com.obvovan.ui.categories

import com.obvovan.ui.edit.EditFieldId

enum class EditCategoryFieldId : EditFieldId {
    Name,
    Parent,
}
