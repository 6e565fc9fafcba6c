/*
 * Builds the category edit form from EditCategoryScreenState and passes edits and button presses
 * to the view model, which may be null. The category's name and parent are mapped into a generic
 * EditScreenState, and the name is flagged as an error when the state's fields contain the Name
 * validation error. Clicking the parent field sets a local flag that shows a selection dialog
 * backed by a Koin-provided view model. Choosing or clearing a parent calls setParentCategory and
 * hides the dialog, while a request to add a category is passed up with the category's type.
 */
package com.obvovan.ui.categories

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.prilarix.R
import com.obvovan.data.mapper.CategoryMapper
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.Textable
import com.obvovan.theme.AppTheme
import com.obvovan.ui.edit.EditFieldId
import com.obvovan.ui.edit.EditScreen
import com.obvovan.ui.edit.EditScreenButtons
import com.obvovan.ui.edit.EditScreenItem
import com.obvovan.ui.edit.EditScreenState
import com.obvovan.ui.list.currencies.callOnResumeAfterStop
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun EditCategoryScreen(
    state: EditCategoryScreenState,
    model: EditCategoryViewModel?,
    onAddCategoryClucked: (TransactionType) -> Unit,
) {
    // Dialog visibility lives only in this composition, not in the view model, and starts hidden.
    val showParentDialog = remember { mutableStateOf(false) }
    val category = state.category
    // Rebuilt on each recomposition; the name field requests focus only when the category id is 0,
    // as with the preview's Category(0, ...).
    val screenState = EditScreenState(
        title = Textable.fromResource(R.string.Category),
        items = listOf(
            EditScreenItem.BaseNameValue(
                id = EditCategoryFieldId.Name,
                title = Textable.fromResource(R.string.Name),
                value = Textable.plain(category.name),
                isError = state.fields.contains(CategoryMapper.ValidationError.Field.Name),
                requestFocus = category.id == 0,
            ),
            EditScreenItem.SelectionValue(
                id = EditCategoryFieldId.Parent,
                title = Textable.fromResource(R.string.ParentCategory),
                value = category.parent?.name?.let { Textable.plain(it) },
                false,
            ),
        ),
        buttons = listOf(EditScreenButtons.Save),
    )
    // remember(model) keeps the same lambdas while the model is unchanged; the cast assumes every
    // id passed back comes from the items built above.
    EditScreen(
        state = screenState,
        onFieldValueChanged = remember(model) {
            { selector: EditFieldId, value: String -> model?.onFieldValueChanged(selector as EditCategoryFieldId, value) }
        },
        onFieldClicked = {
            when (it) {
                // Only the parent field reacts to clicks; any other id does nothing.
                EditCategoryFieldId.Parent -> {
                    showParentDialog.value = true
                }
                else -> {}
            }
        },
        onButtonClicked = remember(model) {
            { model?.onButtonClicked(it) }
        }
    )
    if (showParentDialog.value) {
        val categoryType = state.category.type
        val dialogModel = koinViewModel<CategoriesSelectionDialogViewModel>(parameters = {
            parametersOf(CategoriesSelectionArgs(transactionType = categoryType, forCategory = state.category, 3, false))
        })
        // Reloads the dialog's categories when the screen resumes after a stop, such as after
        // returning from adding a category.
        callOnResumeAfterStop {
            dialogModel.refreshCategories()
        }
        // Selecting, unselecting and dismissing all close the dialog; unselecting sets the parent
        // to null.
        CategoriesSelectionDialog(
            viewModel = dialogModel,
            onCategorySelected = {
                model?.setParentCategory(it)
                showParentDialog.value = false
            },
            onAddCategoryClicked = {
                onAddCategoryClucked(categoryType)
            },
            onDismissRequest = {
                showParentDialog.value = false
            },
            onCategoryUnselected = {
                model?.setParentCategory(null)
                showParentDialog.value = false
            },
        )
    }
}

@Composable
@Preview
private fun ViewCurrencyScreenPreview() {
    AppTheme {
        // With a null model, every callback routed through model does nothing.
        EditCategoryScreen(
            state = EditCategoryScreenState(category = Category(0, "", null, TransactionType.Expense)),
            model = null,
            onAddCategoryClucked = {}
        )
    }
}
