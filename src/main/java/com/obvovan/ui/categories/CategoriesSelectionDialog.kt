/*
 * Shows a full-width dialog for picking categories. The view-model overload collects the screen
 * state, reads the multi-selection lock and wraps the view model's expand and selection-change
 * handlers. It then delegates to the stateless overload. That overload hosts a Dialog whose
 * Surface dismisses on click, and hands the state and every callback to
 * CategoriesSelectionDialogColumnContent. A recursive extension checks whether any ancestor of a
 * category is selected, and preview helpers build a small three-level sample tree.
 */
package com.obvovan.ui.categories

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType
import com.obvovan.theme.AppTheme
import com.obvovan.ui.categories.list.Categories

@Composable
fun CategoriesSelectionDialog(
    viewModel: CategoriesSelectionDialogViewModel,
    onCategorySelected: (Category) -> Unit,
    onAddCategoryClicked: () -> Unit,
    onDismissRequest: () -> Unit,
    goToSubscription: () -> Unit = {},
    onCategoryUnselected: (() -> Unit)? = null,
    onCategoriesSelectionReady: (List<Category>) -> Unit = {},
) {
    // collectAsState subscribes to the view model's flow, so each new emitted state recomposes
    // this function with a fresh value.
    val collectAsState = viewModel.screenState.collectAsState()
    val screenState = collectAsState.value
    // Read anew on each recomposition and passed on as multiSelectionLockedForFree.
    val isMultiSelectionLocked = viewModel.isMultiSelectionLocked()
    // Keyed on viewModel, this keeps one lambda instance across recompositions, so children get an
    // unchanged parameter; a different view model yields a new lambda.
    val onExpandButtonClicked = remember(viewModel) {
        { category: Category ->
            viewModel.onExpandButtonClicked(category)
        }
    }
    val onCategorySelectionChanged = remember(viewModel) {
        { category: Category ->
            viewModel.onCategorySelectionChanged(category)
        }
    }
    // isPremiumUser is not passed here, so its default from SubscriptionStateHelper is always used
    // on this path.
    return CategoriesSelectionDialog(
        screenState,
        isMultiSelectionLocked,
        onCategorySelected,
        onAddCategoryClicked,
        onDismissRequest,
        onExpandButtonClicked,
        goToSubscription = goToSubscription,
        onCategoriesSelectionReady = onCategoriesSelectionReady,
        onCategorySelectionChanged = onCategorySelectionChanged,
        onCategoryUnselected = onCategoryUnselected
    )
}

@Composable
fun CategoriesSelectionDialog(
    screenState: CategoriesSelectionDialogBaseState,
    multiSelectionLockedForFree: Boolean,
    onCategorySelected: (Category) -> Unit,
    onAddCategoryClicked: () -> Unit,
    onDismissRequest: () -> Unit,
    onExpandButtonClicked: (Category) -> Unit,
    isPremiumUser: Boolean = SubscriptionStateHelper.isProAvailable(),
    goToSubscription: () -> Unit = {},
    onCategoriesSelectionReady: (List<Category>) -> Unit = {},
    onCategorySelectionChanged: (Category) -> Unit,
    onCategoryUnselected: (() -> Unit)? = null,
) {
    // Turning off the platform default width lets the Surface span the window, with the margins
    // supplied by the padding below.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // Keyed on onDismissRequest, so a new dismiss callback from the caller replaces the
        // remembered lambda.
        val onClick = remember(onDismissRequest) {
            { onDismissRequest() }
        }
        // The clickable sits before the padding, so its hit area covers the side margins and the
        // top gap as well as the surface itself.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                // Clicking the surface dismisses the dialog without a ripple
                .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
                .padding(horizontal = AppTheme.dimens.screenMargin)
                .padding(top = AppTheme.dimens.topAppBarHeight + AppTheme.dimens.screenMargin),
            shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
            color = AppTheme.colors.backgroundDialogColor,
        ) {
            // Every parameter of this overload is forwarded unchanged to the column content.
            return@Surface CategoriesSelectionDialogColumnContent(
                onCategoryUnselected = onCategoryUnselected,
                screenState = screenState,
                onCategorySelectionChanged = onCategorySelectionChanged,
                onCategorySelected = onCategorySelected,
                onExpandButtonClicked = onExpandButtonClicked,
                multiSelectionLockedForFree = multiSelectionLockedForFree,
                isPremiumUser = isPremiumUser,
                onAddCategoryClicked = onAddCategoryClicked,
                goToSubscription = goToSubscription,
                onCategoriesSelectionReady = onCategoriesSelectionReady
            )
        }
    }
}

// True if the direct parent or any further ancestor is among the selected categories
internal fun Category.anyParentIsSelected(selectedCategories: List<Category>): Boolean {
    // Compares the direct parent first, then recurses up the chain; at a root, parent is null, the
    // lookup finds no match and the recursion ends. Example: with only category1 selected,
    // category3 checks category2 (no), then category2 checks category1 (yes).
    val any = selectedCategories.contains(parent)
    return any || parent?.anyParentIsSelected(selectedCategories) == true
}

@Composable
@Preview
fun CategoriesSelectionDialogPreview() {
    AppTheme {
        val categories = categoriesForPreview()
        CategoriesSelectionDialog(
            screenState = MultipleCategoriesSelectionDialogState(
                categories = categories,
                selectedCategories = categories.categories
            ),
            onCategorySelected = {},
            multiSelectionLockedForFree = false,
            onAddCategoryClicked = {},
            onDismissRequest = {},
            onExpandButtonClicked = {},
            isPremiumUser = false,
            onCategorySelectionChanged = {},
            onCategoryUnselected = {}
        )
    }
}

@Composable
fun categoriesForPreview(): Categories {
    // Builds a tree: category1 is the root, category2 sits under it, and categories 3 to 5 are
    // children of category2.
    val category1 = Category(1, "Category 1", null, TransactionType.Expense)
    val category2 = Category(2, "Category 2", category1, TransactionType.Expense)
    val category3 = Category(3, "Category 3", category2, TransactionType.Expense)
    val category4 = Category(4, "Category 4", category2, TransactionType.Expense)
    val category5 = Category(5, "Category 5", category2, TransactionType.Expense)
    val categories = listOf(category1, category2, category3, category4, category5)
    // These are the ids of the only two sample categories that have children.
    val set = setOf(category1.id, category2.id)
    return Categories(categories, set)
}
