/*
 * Renders EditScreen with fixed sample data so its layout can be viewed without real state: two
 * name-value fields, two parent-category selection fields, and Save and Remove buttons.
 */
package com.obvovan.ui.edit

import androidx.compose.runtime.Composable
import com.obvovan.presentation.Textable

object EditScreenPreviewContent {
    /**
     * The two SelectionValue items share the ParentCategory id and differ only in value, one null
     * and one set, so the empty and selected looks appear together, and any handling keyed on id
     * would get the same id from both. The no-op onFieldValueChanged and onButtonClicked lambdas
     * mean edits and button clicks change nothing here.
     */
    val content: @Composable () -> Unit = {
        EditScreen(
            state =
                EditScreenState(
                    title = Textable.plain("Title"),
                    items =
                        listOf(
                            EditScreenItem.BaseNameValue(
                                id = PreviewEditFieldId.Name,
                                title = Textable.plain("Name"),
                                value = Textable.plain("Name value"),
                            ),
                            EditScreenItem.BaseNameValue(
                                id = PreviewEditFieldId.ShortName,
                                title = Textable.plain("Short name"),
                                value = Textable.plain("Short name value"),
                            ),
                            EditScreenItem.SelectionValue(
                                id = PreviewEditFieldId.ParentCategory,
                                title = Textable.plain("Parent category"),
                                value = null,
                            ),
                            EditScreenItem.SelectionValue(
                                id = PreviewEditFieldId.ParentCategory,
                                title = Textable.plain("Parent category"),
                                value = Textable.plain("Selected parent category"),
                            ),
                        ),
                    buttons =
                        listOf(
                            EditScreenButtons.Save,
                            EditScreenButtons.Remove,
                        ),
                ),
            onFieldValueChanged = { _, _ -> },
            onButtonClicked = {},
        )
    }
}
