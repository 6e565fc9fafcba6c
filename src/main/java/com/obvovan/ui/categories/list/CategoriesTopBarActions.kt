/*
 * Picks the top bar's action buttons from the screen state's sorting flag. Outside sorting it
 * shows sort and add buttons that forward to the view model. During sorting it shows only a check
 * button, which hands the shared categories state, the view model and the dialog state to
 * onSaveSortingClicked.
 */
package com.obvovan.ui.categories.list

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Sort
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.obvovan.domain.Category

/**
 * Fills a RowScope actions slot, with the receiver passed in as rowScope. With a null viewModel the
 * buttons still show, but tapping them does nothing.
 */
internal class CategoriesTopBarActions(
    private val screenState: CategoriesScreenState,
    private val viewModel: CategoriesViewModel?,
    private val data: MutableState<Categories>,
    private val showTooMuchParentsForCategoryDialog: MutableState<Category?>,
) {
    /**
     * As an operator, invoke lets a caller write actions(this) inside the bar's actions slot.
     */
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The receiver is needed because Modifier.align with a vertical alignment is only
        // available inside RowScope.
        with(rowScope) {
            // This condition and the one below test the same flag in opposite ways, so exactly one
            // group of buttons is shown at a time.
            if (!screenState.sortingInProgress) {
                val buttonModifier = Modifier.align(Alignment.CenterVertically)
                IconButton(
                    onClick = { viewModel?.onSortingClicked() },
                    modifier = buttonModifier,
                    content = { Icon(Icons.Filled.Sort, contentDescription = null) },
                )
                IconButton(
                    onClick = { viewModel?.onAddClicked() },
                    modifier = buttonModifier,
                    content = { Icon(Icons.Filled.Add, contentDescription = null) },
                )
            }
            if (screenState.sortingInProgress) {
                // The MutableState holders themselves are passed, not their values, so the save
                // handler reads whatever they hold when the button is clicked rather than when it
                // was composed.
                IconButton(
                    onClick = {
                        onSaveSortingClicked(
                            data,
                            viewModel,
                            showTooMuchParentsForCategoryDialog,
                        )
                    },
                    modifier = Modifier.align(Alignment.CenterVertically),
                    content = { Icon(Icons.Filled.Check, contentDescription = null) },
                )
            }
        }
    }
}
