package com.obvovan.ui.edit

/**
 * Private, so these field ids are usable only inside this file.
 */
private enum class PreviewEditFieldId : EditFieldId {
    Name,
    ShortName,
    ParentCategory
}
