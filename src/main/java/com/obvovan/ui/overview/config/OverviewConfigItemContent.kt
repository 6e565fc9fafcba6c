/*
 * Renders one row of the overview configuration list, with a toggle button, the item's preview and
 * a drag handle. Toggling does not change the item in place: it builds a new list, moves a copy of
 * the item with its flag changed, and writes it back to the shared data state, so the caller
 * recomposes with the new order. Dragging comes from the reorderable scope that this function
 * extends.
 */
package com.obvovan.ui.overview.config

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.DragIndicator
import androidx.compose.material.icons.filled.RemoveCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme
import com.obvovan.ui.home.TopHomeItem
import com.obvovan.ui.home.TopItemData
import com.obvovan.ui.overview.items.SpecialCardConfiguration
import sh.calvin.reorderable.ReorderableCollectionItemScope

/**
 * The item is matched in data.value by equality, so it should be an element of that list for the
 * toggle to move it rather than duplicate it.
 */
@Composable
internal fun ReorderableCollectionItemScope.ConfigListItemContent(
    item: Item<out Any?>,
    isDragging: Boolean,
    configurationScreenState: OverviewConfigSettings,
    data: MutableState<List<Item<out Any?>>>,
) {
    // The shadow grows to 16dp while the row is dragged and animates back to 0dp when it is
    // dropped.
    val elevation by animateDpAsState(
        targetValue = if (isDragging) 16.dp else 0.dp,
        label = ""
    )
    // A long press anywhere on the row starts a drag, while the trailing indicator starts one at
    // once.
    Row(
        modifier = Modifier
            .longPressDraggableHandle(enabled = true)
            .shadow(elevation = elevation)
            .background(AppTheme.colors.backgroundColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null flag counts as off, so the row shows the add button.
        if (item.on == true) {
            Image(
                imageVector = Icons.Default.RemoveCircle,
                contentDescription = null,
                modifier = Modifier
                    .size(42.dp)
                    .clickable { // REMOVE ITEM
                        // Disabling moves the item to the end of the list, e.g. [A on, B on, C
                        // off] with A removed gives [B on, C off, A off].
                        val list = data.value.toMutableList()
                        list.remove(item)
                        list.add(item.copy(on = false))
                        data.value = list
                    }
                    .padding(AppTheme.dimens.gridStep),
                colorFilter = ColorFilter.tint(AppTheme.colors.warning)
            )
        } else {
            Image(
                imageVector = Icons.Default.AddCircle,
                contentDescription = null,
                modifier = Modifier
                    .size(42.dp)
                    .clickable { // ADD ITEM
                        // Enabling puts the item just after the last enabled item, e.g. adding C
                        // to [A on, B off, C off] gives [A on] then [A on, C on, B off].
                        val list = data.value.toMutableList()
                        list.remove(item)
                        // insert right after the last enabled item, otherwise append
                        var lastIndexOfOn = list.indexOfLast { it.on == true }
                        // If no item is enabled, the item is appended, which places it after every
                        // disabled one.
                        if (lastIndexOfOn == -1) {
                            list.add(item.copy(on = true))
                        } else {
                            // Both branches place the item right after the last enabled one,
                            // because an index equal to the size is also a valid insert position.
                            if (lastIndexOfOn < list.lastIndex) {
                                list.add(++lastIndexOfOn, item.copy(on = true))
                            } else {
                                list.add(item.copy(on = true))
                            }
                        }
                        data.value = list
                    }
                    .padding(AppTheme.dimens.gridStep),
                colorFilter = ColorFilter.tint(AppTheme.colors.sumTo)
            )
        }

        // ITEM
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            when (item.itemType) {
                // The item data is cast directly, so a MenuItem whose data is not TopItemData
                // throws here.
                OverviewItemType.MenuItem -> TopHomeItem(
                    item.data as TopItemData,
                    false,
                    configurationScreenState.usePrimaryColorForIcons,
                    AppTheme.dimens.gridStep / 2,
                    null,
                    null
                )

                OverviewItemType.Accounts, OverviewItemType.Balance,
                OverviewItemType.PieChart, OverviewItemType.Bars,
                OverviewItemType.RecentTransactions, OverviewItemType.Budgets -> {
                    SpecialCardConfiguration(displayName(item.itemType))
                }

                // Label types draw nothing in the middle, but their row still shows the toggle and
                // the drag handle.
                OverviewItemType.SpecialLabelActiveItems -> {}
                OverviewItemType.SpecialLabelNonActiveItems -> {}
            }
        }

        Image(
            imageVector = Icons.Default.DragIndicator,
            contentDescription = null,
            modifier = Modifier
                .size(42.dp)
                .padding(10.dp)
                .draggableHandle(enabled = true),
            colorFilter = ColorFilter.tint(AppTheme.colors.onBackgroundColor)
        )
    }
}
