/*
 * Renders the category list screen with expense and income tabs, a reorderable category tree and a
 * floating button that either adds a category or saves a new order. CategoriesScreen keeps its own
 * copy of the categories in a MutableState. Drag reordering and local expand toggles edit that
 * copy, and it is replaced from screenState only when updateListCounterKey changes.
 * CategoryItemInner draws each row, wires long-press and handle drags to the reorder state, and
 * after each drag reports the first category with more than two parents to a dialog.
 * onSaveSortingClicked repeats that check before handing the edited copy to the view model; the
 * view model calls here use ?., so with null, as in the preview, taps do nothing.
 */
package com.obvovan.ui.categories.list

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.obvovan.R
import com.obvovan.domain.Category
import com.obvovan.domain.CategoryTreeItem
import com.obvovan.domain.TransactionType
import com.obvovan.domain.parentsCount
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor
import com.obvovan.ui.list.items.CategoryItem

import kotlin.math.max

import sh.calvin.reorderable.ReorderableCollectionItemScope
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState

/**
 * Drag order and local expansion live only in data until the save button hands it to the view
 * model; with sortingInProgress false no row can be dragged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CategoriesScreen(
    screenState: CategoriesScreenState,
    viewModel: CategoriesViewModel?,
) {
    // Height in pixels of the bottom button row, used to pad the end of the list so the last rows
    // can scroll clear of the button; it stays 0 until the row is first measured.
    val bottomButtonsSize = rememberSaveable { mutableIntStateOf(0) }

    // Save categories in the internal state to work with data in order to sort categories
    val data = rememberSaveable { mutableStateOf(screenState.categories) }

    // Update internal categories value after the data was changed (update list counter was changed)
    LaunchedEffect(screenState.updateListCounterKey) {
        // The effect also runs on first composition, where it reassigns the same value; a new
        // screenState.categories that arrives without a counter change is not copied, so it does
        // not overwrite unsaved reordering.
        data.value = screenState.categories
    }

    // Holds the category named in the "can not be moved" dialog, and null means no dialog; plain
    // remember is used, so an open dialog is not restored after the activity is recreated.
    val showTooMuchParentsForCategoryDialogState = remember { mutableStateOf<Category?>(null) }
    // The delegate is read and written inline in this composable, while the state object itself
    // goes to the top bar actions and to onSaveSortingClicked so they can open the same dialog.
    var showTooMuchParentsForCategoryDialog by showTooMuchParentsForCategoryDialogState

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPaddingWithStatusBarColor(),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(id = R.string.categories),
                        style = AppTheme.typography.h1,
                        maxLines = 1,
                    )
                },
                modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                actions = {
                    CategoriesTopBarActions(screenState, viewModel, data, showTooMuchParentsForCategoryDialogState)(this)
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor,
                ),
            )
        },
        content = { paddingValues: PaddingValues ->
            Column(
                modifier = Modifier
                    .background(AppTheme.colors.backgroundColor)
                    .padding(paddingValues)
            ) {
                // weight(1f) gives the Box all the height left under the top bar, and the button
                // row aligned to its bottom end is drawn over the list, hence the extra list
                // padding.
                Box(modifier = Modifier.weight(1f)) {
                    Column {
                        // Converts the measured pixel height of the buttons into dp for the list's
                        // bottom padding.
                        val density = LocalDensity.current
                        // The tabs below stand expense, then income; the indicator takes the
                        // index in that order, not in TransactionType.entries (income first).
                        val indexOfSelectedTransactionType =
                            listOf(TransactionType.Expense, TransactionType.Income).indexOf(screenState.selectedTransactionType)

                        TabRow(
                            selectedTabIndex = indexOfSelectedTransactionType,
                            containerColor = AppTheme.colors.backgroundColor,
                        ) {
                            // onClick only asks the view model; the selected flag follows
                            // screenState, so the tab switches once a new state arrives.
                            Tab(
                                selected = TransactionType.Expense == screenState.selectedTransactionType,
                                onClick = {
                                    viewModel?.onTransactionTypeSelected(TransactionType.Expense)
                                },
                                text = {
                                    BlueTextButtonText(
                                        text = stringResource(id = R.string.expenses),
                                    )
                                },
                            )
                            Tab(
                                selected = TransactionType.Income == screenState.selectedTransactionType,
                                onClick = {
                                    viewModel?.onTransactionTypeSelected(TransactionType.Income)
                                },
                                text = {
                                    BlueTextButtonText(
                                        text = stringResource(id = R.string.incomes),
                                    )
                                },
                            )
                        }

                        val lazyListState = rememberLazyListState()
                        // Called by the reorder library while an item is dragged over another;
                        // from.key and to.key are the category ids given as item keys below.
                        val state = rememberReorderableLazyListState(lazyListState) { from, to ->
                            // Move the dragged category to the position of the target one
                            val categories = data.value.categories.toMutableList()
                            val fromIndex = categories.indexOfFirst { it.id == from.key }
                            val toIndex = categories.indexOfFirst { it.id == to.key }
                            // An id missing from the flat categories list makes indexOfFirst
                            // return -1, and the order is left unchanged.
                            if (fromIndex >= 0 && toIndex >= 0) {
                                // Example: [A, B, C] with A dragged onto C removes A, giving [B,
                                // C], then inserts it at 2, giving [B, C, A]; C dragged onto A
                                // gives [C, A, B].
                                categories.add(toIndex, categories.removeAt(fromIndex))
                                // A new Categories copy is assigned instead of mutating the old
                                // one, so the state change recomposes the list from the new
                                // flattenCategoriesTree.
                                data.value = data.value.copy(categories = categories)
                            }
                        }

                        LazyColumn(
                            modifier = Modifier.weight(1f),
                            state = lazyListState,
                            contentPadding = PaddingValues(
                                top = AppTheme.dimens.screenMargin,
                                bottom = AppTheme.dimens.screenMargin + with(density) { bottomButtonsSize.intValue.toDp() }, // Respect buttons size
                            ),
                        ) {
                            // The list shows flattenCategoriesTree while the drag callback edits
                            // categories; category ids are the keys in both, and duplicate ids
                            // would make the lazy list throw.
                            itemsIndexed(
                                items = data.value.flattenCategoriesTree,
                                key = { _, categoryTreeItem -> categoryTreeItem.category.id },
                            ) { _, categoryTreeItem: CategoryTreeItem ->
                                ReorderableItem(
                                    state = state,
                                    key = categoryTreeItem.category.id,
                                ) { isDragging: Boolean ->
                                    CategoryItemInner(
                                        scope = this,
                                        isDragging = isDragging,
                                        categoryTreeItem = categoryTreeItem,
                                        viewModel = viewModel,
                                        screenState = screenState,
                                        data = data,
                                        onStopped = { category ->
                                            showTooMuchParentsForCategoryDialog = category
                                        },
                                    )
                                }
                            }
                        }
                        // Set by a drag that ends with a too-deep category or by the save check;
                        // cleared by dismissing the dialog or by its OK button.
                        if (showTooMuchParentsForCategoryDialog != null) {
                            Dialog(
                                onDismissRequest = {
                                    showTooMuchParentsForCategoryDialog = null
                                },
                            ) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .background(
                                            shape = AppTheme.shapes.dialogShape,
                                            color = AppTheme.colors.backgroundColor,
                                        )
                                        .padding(AppTheme.dimens.superBigItemsPadding),
                                ) {
                                    Column(
                                        modifier = Modifier.align(Alignment.Center),
                                        verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.superBigItemsPadding),
                                    ) {
                                        // The delegated property cannot be smart-cast, so the
                                        // elvis supplies an empty name if the read returns null.
                                        Text(
                                            modifier = Modifier.fillMaxWidth(),
                                            text = stringResource(
                                                R.string.category_can_not_be_moved,
                                                showTooMuchParentsForCategoryDialog?.name ?: ""
                                            ),
                                        )

                                        Row(
                                            modifier = Modifier.fillMaxWidth(),
                                            horizontalArrangement = Arrangement.End,
                                        ) {
                                            BlueTextButton(
                                                onClick = {
                                                    showTooMuchParentsForCategoryDialog = null
                                                },
                                            ) {
                                                BlueTextButtonText(
                                                    text = stringResource(R.string.ok),
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // onSizeChanged comes before padding, so the reported height includes the
                    // screen margin on both sides; max keeps the largest height seen, so the list
                    // padding never shrinks when the label switches between add and save.
                    Row(
                        modifier = Modifier
                            .align(alignment = Alignment.BottomEnd)
                            .onSizeChanged { size ->
                                bottomButtonsSize.intValue = max(bottomButtonsSize.intValue, size.height)
                            }
                            .padding(AppTheme.dimens.screenMargin),
                    ) {
                        // Label, icon, content description and action all switch on
                        // sortingInProgress: save while sorting, add otherwise.
                        ExtendedFloatingActionButton(
                            text = {
                                Text(
                                    text = stringResource(if (screenState.sortingInProgress) R.string.save else R.string.category_add),
                                    style = AppTheme.typography.fabText,
                                )
                            },
                            icon = {
                                Icon(
                                    imageVector = if (screenState.sortingInProgress) Icons.Filled.Check else Icons.Filled.Add,
                                    contentDescription = stringResource(if (screenState.sortingInProgress) R.string.save else R.string.category_add),
                                    modifier = Modifier.size(AppTheme.dimens.fabIconSize)
                                )
                            },
                            onClick = {
                                if (screenState.sortingInProgress) {
                                    // Saving goes through the depth check rather than straight to
                                    // the view model.
                                    onSaveSortingClicked(data, viewModel, showTooMuchParentsForCategoryDialogState)
                                } else {
                                    viewModel?.onAddClicked()
                                }
                            },
                            containerColor = AppTheme.colors.primaryColor,
                            contentColor = AppTheme.colors.onPrimaryColor,
                        )
                    }
                }
            }
        }
    )
}

// Categories with more than two parents can't be saved, the dialog is shown for the first of them instead
internal fun onSaveSortingClicked(
    data: MutableState<Categories>,
    viewModel: CategoriesViewModel?,
    showTooMuchParentsForCategoryDialog: MutableState<Category?>,
) {
    if (data.value.categories.any { it.parentsCount() > 2 }) {
        // first cannot throw here because any has already found a match; example: categories with
        // parentsCount 1, 3 and 4 put the one with 3 in the dialog.
        showTooMuchParentsForCategoryDialog.value = data.value.categories.first { it.parentsCount() > 2 }
    } else {
        // The whole edited copy is handed over, including expansion changes made locally while
        // sorting.
        viewModel?.onSortingCompletedClicked(data.value)
    }
}

/**
 * Returns a copy of this category whose ancestor with updatedParent's id is replaced by
 * updatedParent, searching from the direct parent upwards. Each link below the match is copied,
 * and the ancestors above it come from updatedParent. Without a match, the chain is copied
 * unchanged down to a null parent. Example: C→B→A with an updated A' gives C→B→A'.
 */
internal fun Category.replaceParents(updatedParent: Category): Category {
    return if (this.parent?.id == updatedParent.id) {
        this.copy(parent = updatedParent)
    } else {
        this.copy(parent = this.parent?.replaceParents(updatedParent))
    }
}

/**
 * Draws one tree row; drags and local expansion toggles apply only while sortingInProgress is
 * true.
 */
@Composable
internal fun CategoryItemInner(
    scope: ReorderableCollectionItemScope,
    isDragging: Boolean,
    categoryTreeItem: CategoryTreeItem,
    viewModel: CategoriesViewModel?,
    screenState: CategoriesScreenState,
    data: MutableState<Categories>,
    onStopped: (Category) -> Unit,
) {
    // Shared by both drag handles: passes the dragged category to Categories.onExpandClicked with
    // true as the second argument and stores the returned copy in data before the row moves.
    fun onDragStarted() {
        data.value = data.value.onExpandClicked(categoryTreeItem.category, true)
    }

    // Reports the first category that has more than two parents after the drag
    fun onDragStopped() {
        // The whole list is scanned, not just the dragged row, so a category left too deep by an
        // earlier drag is reported again after each later drag.
        val category = data.value.categories.firstOrNull { it.parentsCount() > 2 }
        if (category != null) {
            onStopped(category)
        }
    }

    // The shadow animates up to 16dp while the row is dragged and back to 0 after it is dropped.
    val elevation by animateDpAsState(targetValue = if (isDragging) 16.dp else 0.dp, label = "")
    val cardModifier =
        with(scope) {
            // A long press anywhere on the row starts a drag, but only while sorting; the drag
            // detector sits outside the shadow, background and padding, so the padded area
            // responds too.
            Modifier
                .longPressDraggableHandle(
                    enabled = screenState.sortingInProgress,
                    onDragStarted = { onDragStarted() },
                    onDragStopped = { onDragStopped() },
                )
                .shadow(elevation)
                .background(AppTheme.colors.backgroundColor)
                .padding(vertical = AppTheme.dimens.gridStep / 2)
        }

    // In sorting mode the visible drag handle starts a drag on touch without a long press;
    // otherwise a plain Modifier is passed and nothing is attached.
    val dragHandleModifier =
        if (screenState.sortingInProgress) {
            with(scope) {
                Modifier.draggableHandle(
                    enabled = screenState.sortingInProgress,
                    onDragStarted = { onDragStarted() },
                    onDragStopped = { onDragStopped() },
                )
            }
        } else {
            Modifier
        }

    // The expanded flag comes from the tree item, so a local toggle shows once data changes and
    // the list recomposes.
    CategoryItem(
        modifier = cardModifier,
        category = categoryTreeItem.category,
        showDragHandle = screenState.sortingInProgress,
        hasChildren = categoryTreeItem.children.isNotEmpty(),
        isExpanded = categoryTreeItem.isExpanded,
        dragModifier = dragHandleModifier,
        onSelected = {
            viewModel?.onCategorySelected(categoryTreeItem.category)
        },
        onExpandButtonClicked = {
            if (screenState.sortingInProgress) {
                // While sorting, the toggle is applied to the local copy, which is the copy that
                // will be saved.
                data.value = data.value.onExpandClicked(it)
            } else {
                viewModel?.onExpandButtonClicked(it)
            }
        }
    )
}

@Preview
@Composable
private fun CategoriesScreenPreview() {
    AppTheme {
        // An empty list and a null view model render the tabs and the add button with no rows, and
        // every tap does nothing.
        CategoriesScreen(
            screenState = CategoriesScreenState(categories = Categories(emptyList()), sortingInProgress = false),
            viewModel = null,
        )
    }
}
