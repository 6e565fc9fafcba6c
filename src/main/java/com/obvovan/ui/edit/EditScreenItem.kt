/*
 * Models the rows of an edit screen as a sealed set of immutable data classes, each keyed by an
 * EditFieldId with a Textable title, so a when over EditScreenItem can be exhaustive.
 */
package com.obvovan.ui.edit

import androidx.compose.ui.text.input.ImeAction
import com.obvovan.presentation.Textable

sealed class EditScreenItem {
    data class BaseNameValue(
        val id: EditFieldId,
        val title: Textable,
        val value: Textable,
        val nameIcon: Int? = null,
        val isError: Boolean = false,
        val requestFocus: Boolean = false,
        val selectAllOnFocus: Boolean = false,
        val imeAction: ImeAction? = null,
        val isEnabled: Boolean = true
    ) : EditScreenItem()

    /**
     * Unlike BaseNameValue, imeAction here is non-null and defaults to Done, and there is no
     * selectAllOnFocus or isEnabled.
     */
    data class NumberNameValue(
        val id: EditFieldId,
        val title: Textable,
        val value: Textable,
        val nameIcon: Int? = null,
        val isError: Boolean = false,
        val requestFocus: Boolean = false,
        val imeAction: ImeAction = ImeAction.Done
    ) : EditScreenItem()

    /**
     * value is nullable, and no option list is carried here.
     */
    data class SelectionValue(
        val id: EditFieldId,
        val title: Textable,
        val value: Textable?,
        val isError: Boolean = false
    ) : EditScreenItem()

    /**
     * Each pair maps an option of type T to its label; selectedValue holds only a label, not a T.
     */
    data class SelectionDropDownValue<T>(
        val id: EditFieldId,
        val title: Textable,
        val selectedValue: Textable?,
        val list: List<Pair<T, Textable>>,
        val isError: Boolean = false
    ) : EditScreenItem()

    /**
     * Carries no isError flag, unlike the other items.
     */
    data class CheckBoxValue(
        val id: EditFieldId,
        val title: Textable,
        val isChecked: Boolean
    ) : EditScreenItem()
}
