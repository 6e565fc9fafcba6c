/*
 * Shows the body of a category picker dialog: a scrolling list that may start with a "no
 * selection" row, then one row per entry of the flattened category tree, then a row for creating a
 * category. Everything drawn comes from screenState and the flags, nothing is remembered here, and
 * every tap is forwarded to a caller callback. Only a multiple-selection state adds a divider and
 * a confirm button under the list. That button either hands back the selected categories or opens
 * the subscription screen when free multi-selection is locked.
 */
package com.obvovan.ui.categories

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.obvovan.domain.Category
import com.obvovan.theme.AppTheme

@Composable
internal fun CategoriesSelectionDialogColumnContent(
    screenState: CategoriesSelectionDialogBaseState,
    onCategorySelectionChanged: (Category) -> Unit,
    onCategorySelected: (Category) -> Unit,
    onExpandButtonClicked: (Category) -> Unit,
    multiSelectionLockedForFree: Boolean,
    isPremiumUser: Boolean,
    onAddCategoryClicked: () -> Unit,
    onCategoriesSelectionReady: (List<Category>) -> Unit,
    onCategoryUnselected: (() -> Unit)? = null,
    goToSubscription: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.backgroundDialogColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f, fill = false) lets a short list take only its own height, while a long list
        // is capped at the space left over, so the confirm button below stays on screen.
        LazyColumn(
            modifier = Modifier.weight(1f, fill = false),
            contentPadding = PaddingValues(
                vertical = AppTheme.dimens.gridStep,
            ),
        ) {
            // The "no selection" row exists only when the caller passes onCategoryUnselected; with
            // the default null it is left out.
            onCategoryUnselected?.let {
                item {
                    CategoryNoSelectionListItem(onCategoryUnselected)
                }
            }

            // Each row is CategoryItemsContent: in multiple selection a tap toggles the category
            // through onCategorySelectionChanged and nothing is confirmed until the button is
            // pressed; otherwise a tap reports the choice at once.
            val flatTree = screenState.categories.flattenCategoriesTree
            // Row content is built once per composition and then invoked for each index; the
            // wrappers pass on only the row's category to the caller's callbacks.
            val rowContent = CategoryItemsContent(
                items = flatTree,
                screenState = screenState,
                onCategorySelectionChanged = { onCategorySelectionChanged(it.category) },
                onCategorySelected = { onCategorySelected(it.category) },
                onExpandButtonClicked = onExpandButtonClicked,
                multiSelectionLockedForFree = multiSelectionLockedForFree,
                isPremiumUser = isPremiumUser
            )
            // The item count is flatTree.size, so every index given to rowContent falls inside the
            // same list the row content was built from.
            items(flatTree.size) { index ->
                rowContent(this, index)
            }
            item {
                CreateNewCategoryListItem(onAddCategoryClicked = onAddCategoryClicked)
            }
        }
        // The smart cast exposes selectedCategories. For a free user with the lock on, two
        // selected categories lock the button, while one selected category lets it confirm
        // normally.
        if (screenState is MultipleCategoriesSelectionDialogState) {
            // Free users selecting more than one category are sent to the subscription screen instead
            val multiSelectionLocked =
                multiSelectionLockedForFree && !isPremiumUser && screenState.selectedCategories.size > 1
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .padding(bottom = AppTheme.dimens.gridStep),
                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f)
            )
            FilledTonalButton(
                onClick = {
                    if (multiSelectionLocked) {
                        goToSubscription()
                    } else {
                        onCategoriesSelectionReady(screenState.selectedCategories)
                    }
                },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .padding(
                        top = AppTheme.dimens.gridStep,
                        bottom = AppTheme.dimens.screenMargin
                    ),
                shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                colors = ButtonDefaults.filledTonalButtonColors().copy(
                    containerColor = if (multiSelectionLocked) {
                        // The premium color marks that a tap will open the subscription screen
                        // rather than confirm the selection.
                        AppTheme.colors.premiumOnBackground
                    } else {
                        AppTheme.colors.primaryColor
                    },
                    contentColor = AppTheme.colors.onPrimaryColor,
                )
            ) {
                // The label gets the same inputs the lock is derived from, so its text can follow
                // the lock state.
                SelectionReadyButtonContent(
                    multiSelectionLockedForFree = multiSelectionLockedForFree,
                    isPremiumUser = isPremiumUser,
                    selectedCategoriesCount = screenState.selectedCategories.size,
                )
            }
        }
    }
}
