/*
 * Composes one row of the overview configuration list, chosen by the item at the given index. The
 * two special label types become a plain text heading, either active or non-active items, with the
 * theme background, padding and animated placement. Every other item is wrapped in ReorderableItem
 * under item.key(), so the reorderable state can drag it, and ConfigListItemContent draws it with
 * the dragging flag, the settings and the shared mutable list.
 */
package com.obvovan.ui.overview.config

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.obvovan.theme.AppTheme

import com.prilarix.R

import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

@Composable
internal fun LazyItemScope.OverviewItemsContent(
    items: List<Item<*>>,
    index: Int,
    reorderableLazyListState: ReorderableLazyListState,
    data: MutableState<List<Item<*>>>,
    configurationScreenState: OverviewConfigSettings
) {
    // The index must lie within items; an out-of-range index throws before anything is drawn.
    val item = items[index]
    if (item.itemType == OverviewItemType.SpecialLabelActiveItems ||
        item.itemType == OverviewItemType.SpecialLabelNonActiveItems
    ) {
        val itemText = if (item.itemType == OverviewItemType.SpecialLabelActiveItems) {
            stringResource(R.string.active_items)
        } else {
            stringResource(R.string.non_actve_items)
        }
        Text(
            text = itemText,
            modifier = Modifier.animateItem()
                .background(AppTheme.colors.backgroundColor)
                .padding(start = AppTheme.dimens.screenMargin)
                .padding(
                    vertical = AppTheme.dimens.gridStep
                ),
            color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.6f)
        )
    } else {
        // The label rows are not wrapped this way, so only real items take part in drag
        // reordering.
        ReorderableItem(
            state = reorderableLazyListState,
            key = item.key()
        ) { isDragging ->
            ConfigListItemContent(
                item = item,
                isDragging = isDragging,
                configurationScreenState = configurationScreenState,
                data = data
            )
        }
    }
}
