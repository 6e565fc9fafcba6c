package com.obvovan.ui.edit

/**
 * Field ids of the EditScreen preview.
 */
internal enum class PreviewEditFieldId : EditFieldId {
    Name,
    ShortName,
    ParentCategory
}
