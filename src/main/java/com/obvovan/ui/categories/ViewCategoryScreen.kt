/*
 * Renders a read-only detail screen for one category by turning ViewCategoryScreenState into the
 * rows of a generic ViewScreenState shown by ViewScreen. The refresh callback and the edit and
 * delete clicks go to the optional view model, and each does nothing when the model is null.
 */
package com.obvovan.ui.categories

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.prilarix.R
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.Textable
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.currencies.callOnResumeAfterStop
import com.obvovan.ui.view.ListItem
import com.obvovan.ui.view.ViewScreen
import com.obvovan.ui.view.ViewScreenState

@Composable
fun ViewCategoryScreen(
    screenState: ViewCategoryScreenState,
    model: ViewCategoryViewModel?
) {
    // remember keyed on model keeps the same lambda across recompositions, so the callback passed
    // on below stays stable until the model changes.
    val refreshData: () -> Unit = remember(model) { { model?.refreshData() } }
    // Reloading is handed to callOnResumeAfterStop instead of being run directly during
    // composition.
    callOnResumeAfterStop(refreshData)

    // The parent row falls back to ParentCategoryItsMain when the category has no parent or the
    // parent has no name.
    val state = ViewScreenState(
        Textable.fromResource(R.string.Category),
        listOf(
            ListItem.BaseNameValue(
                name = Textable.fromResource(R.string.Name),
                value = Textable.plain(screenState.category.name)
            ),
            ListItem.BaseNameValue(
                name = Textable.fromResource(R.string.Type),
                value = Textable.fromResource(
                    if (screenState.category.type == TransactionType.Income) {
                        // Only Income maps to the incoming title; every other TransactionType
                        // shows the outgoing one.
                        R.string.CategoriesTitleIncoming
                    } else {
                        R.string.CategoriesTitleOutgoing
                    }
                )
            ),
            ListItem.BaseNameValue(
                name = Textable.fromResource(R.string.ParentCategory),
                value = screenState.category.parent?.name?.let { Textable.plain(it) }
                    ?: Textable.fromResource(R.string.ParentCategoryItsMain)
            ),
            ListItem.BaseNameValue(
                name = Textable.fromResource(R.string.UsedInAccounts),
                value =
                    if (screenState.usedInAccountNames.isEmpty()) {
                        // An empty account list shows UsedNowhere; otherwise the names are joined,
                        // so [Cash, Card] becomes "Cash, Card".
                        Textable.fromResource(R.string.UsedNowhere)
                    } else Textable.plain(screenState.usedInAccountNames.joinToString(", "))
            )
        ),
        null,
        true,
        false,
        false
    )
    ViewScreen(
        screenState = state,
        onEditClicked = remember(model) { { model?.onEditClicked() } },
        onDeleteClicked = remember(model) { { model?.onDeleteClicked() } }
    )
}

@Preview
@Composable
private fun ViewCurrencyScreenPreview() {
    AppTheme {}
}
