/*
 * Renders one row of a category tree list. The row holds an indent based on the parent count, then
 * an expand/collapse arrow or a gap of the same size, then the name, then an optional drag handle.
 * When the row is highlighted or selected, an overlay is drawn on its right edge: a gradient fade
 * and a check or lock badge. Taps on the row and on the arrow are only reported through callbacks,
 * so the caller keeps expansion and selection state and passes it back in as flags. Two previews
 * show an unselected item and a selected child item.
 */
package com.obvovan.ui.list.items

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DragIndicator
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.prilarix.R
import com.prilarix.vers2.test.CreateTestData
import com.obvovan.domain.Category
import com.obvovan.domain.TransactionType
import com.obvovan.domain.parentsCount
import com.obvovan.theme.AppTheme

/**
 * Stateless item: nothing is remembered here, so every visual change comes from new argument
 * values supplied by the caller.
 */
@Composable
fun CategoryItem(
    modifier: Modifier = Modifier,
    category: Category,
    showDragHandle: Boolean,
    hasChildren: Boolean,
    isExpanded: Boolean,
    dragModifier: Modifier = Modifier,
    onSelected: () -> Unit,
    onExpandButtonClicked: (Category) -> Unit,
    isHighlighted: Boolean = false,
    isLocked: Boolean = false,
    isSelected: Boolean = false,
    highlightColor: Color? = null,
) {
    // The 40dp slot sizes the arrow. Its half, 20dp, is the indent per parent and also the corner
    // radius that turns the arrow's clip into a circle.
    val itemSize = 40.dp
    val halfItemSize = itemSize / 2
    // IntrinsicSize.Min sizes the outer Box to the row's measured height, so the gradient's
    // fillMaxHeight matches the row instead of stretching further.
    Box(Modifier.height(IntrinsicSize.Min)) {
        // Row clicks are disabled while drag handles are shown or the item is already selected.
        // The caller's modifier comes before the padding, so the padding is part of the tap area.
        Row(
            modifier = modifier.clickable(enabled = !showDragHandle && !isSelected) { onSelected.invoke() }
                .padding(start = AppTheme.dimens.gridStep / 2, end = AppTheme.dimens.screenMargin),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With parentsCount() of 2, this spacer is 20dp × 2 = 40dp wide.
            Spacer(modifier = Modifier.width(halfItemSize * category.parentsCount()))
            // in test builds the test category expands itself
            if (CreateTestData.IS_TEST && stringResource(R.string.TestExpCatAuto) == category.name) {
                // Keyed on Unit, the effect runs once when the item enters composition rather than
                // on every recomposition.
                LaunchedEffect(key1 = Unit) {
                    onExpandButtonClicked(category)
                }
            }
            if (hasChildren) {
                // The arrow points up when expanded. The clip comes before clickable so the ripple
                // stays round, and the inner padding shrinks the glyph inside the 40dp touch
                // target.
                Icon(
                    imageVector = if (isExpanded) Icons.Rounded.KeyboardArrowUp else Icons.Rounded.KeyboardArrowDown,
                    contentDescription = null,
                    modifier = Modifier
                        .size(itemSize)
                        .clip(RoundedCornerShape(halfItemSize))
                        .clickable { onExpandButtonClicked(category) }
                        .padding(AppTheme.dimens.gridStep + 1.5.dp),
                    tint = AppTheme.colors.onBackgroundColor.copy(alpha = 0.7f),
                )
            } else {
                // A blank of the arrow's size keeps names aligned between items with and without
                // children.
                Spacer(modifier = Modifier.size(itemSize))
            }

            // weight(1f) gives the name all remaining width, which pushes the drag handle to the
            // row's end.
            Text(
                text = category.name, modifier = Modifier.weight(1f)
                    .padding(start = AppTheme.dimens.gridStep / 2).padding(vertical = AppTheme.dimens.gridStep),

                style = AppTheme.textStyles.main
            )

            if (showDragHandle) {
                // The drag gesture comes entirely from the caller's dragModifier; this icon only
                // draws the handle.
                Icon(
                    imageVector = Icons.Default.DragIndicator,
                    contentDescription = null,
                    modifier = dragModifier,
                    tint = AppTheme.colors.onBackgroundColor,
                )
            }
        }
        // The overlay is declared after the Row inside the Box, so it paints on top of the row's
        // right end.
        if (isHighlighted || isSelected) {
            // draw highlight
            val cornerRadius = AppTheme.dimens.cornerShapeRadius / 2
            if (highlightColor != null) {
                // The infinite end offset stretches the gradient across the box's full width.
                // Across 72dp, the first 36dp fades from transparent to 95% alpha and the last
                // 36dp stays solid.
                val gradient = Brush.linearGradient(
                    start = Offset(0f, 0f),
                    end = Offset(Float.POSITIVE_INFINITY, 0f),
                    colorStops = arrayOf(
                        // the part where we keep clear
                        0f to highlightColor.copy(alpha = 0f),
                        // the fade zone
                        0.5f to highlightColor.copy(alpha = 0.95f),
                        // the solid part
                        1f to highlightColor.copy(alpha = 0.95f)
                    )
                )
                Box(
                    Modifier
                        .fillMaxHeight()
                        .width(72.dp)
                        .background(gradient)
                        .align(Alignment.CenterEnd)
                )
            }
            // Locked takes priority over selected. A locked, selected item gets the premium
            // background and the lock icon.
            val backgroundColor = when {
                isLocked -> AppTheme.colors.premiumOnBackground
                isSelected -> AppTheme.colors.onBackgroundColor.copy(alpha = 0.25f)
                else -> AppTheme.colors.primaryColor.copy(alpha = 0.95f)
            }
            // Only the left corners are rounded, so the 32dp badge sits flush against the right
            // edge.
            Box(
                Modifier
                    .height(32.dp)
                    .width(32.dp)
                    .background(
                        backgroundColor,
                        RoundedCornerShape(cornerRadius, 0.dp, 0.dp, cornerRadius)
                    )
                    .align(Alignment.CenterEnd)
            ) {
                Icon(
                    imageVector = if (isLocked) Icons.Default.Lock else Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp).align(Alignment.Center),
                    tint = AppTheme.colors.onPrimaryColor,
                )
            }
        }
    }
}

/**
 * Root-level item with no children and no highlight, using the default optional flags.
 */
@Preview
@Composable
fun CategoryItemPreview() {
    AppTheme {
        CategoryItem(
            category = Category(id = 1, name = "food", type = TransactionType.Expense),
            showDragHandle = false,
            hasChildren = false,
            isExpanded = false,
            onSelected = {},
            onExpandButtonClicked = {},
        )
    }
}


/**
 * A child of one parent, so the indent is non-zero, shown selected and highlighted so both the
 * gradient and the check badge appear.
 */
@Preview
@Composable
fun CategoryItemParentSelectedPreview() {
    AppTheme {
        CategoryItem(
            category = Category(id = 2, name = "a2", parent = Category(id = 1, name = "a1", type = TransactionType.Expense), type = TransactionType.Expense),
            showDragHandle = false,
            hasChildren = false,
            isExpanded = false,
            onSelected = {},
            onExpandButtonClicked = {},
            isHighlighted = true,
            isSelected = true,
            isLocked = false,
            highlightColor = AppTheme.colors.specific.categoryIconsColors[0]
        )
    }
}
