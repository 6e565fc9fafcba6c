/*
 * Draws a text field with a suggestion list that floats directly below or above it, plus a
 * stateful sample wrapper for the preview. The stateless overload takes its text and items from
 * the caller and reports edits and picks through callbacks; it does no filtering itself. Layout
 * callbacks store the field's position, the field's height and the list's height in state, and the
 * list's offset and height cap are computed from those values on the next pass. An empty item list
 * renders only the field.
 */
package com.obvovan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import com.obvovan.theme.AppTheme

/**
 * Sample entries for the stateful wrapper. Because matching ignores case, the prefix "it" matches
 * all 20 entries, while "ite" drops "Itam 2".
 */
val itemsForPreview = listOf(
    "Item 1", "Itam 2", "Item 3", "Item 4",
    "Item 5", "Item 6", "Item 7", "Item 8", "Item 9", "Item 10", "Item 11", "Item 12",
    "Item 13", "Item 14", "Item 15", "Item 16", "Item 17", "Item 18", "Item 19", "Item 20",
)

/**
 * Holds the text and a picked flag locally and feeds a filtered list to the stateless overload
 * below.
 */
@Composable
fun CustomDropDownMenuBox(showBelow: Boolean) {
    // Starting with "it" makes the preview open with the list already showing.
    var textForPreview by remember { mutableStateOf("it") }
    var isExpandedForPreevie by remember { mutableStateOf(false) }
    // An item shows only if the text is non-empty, the item starts with the text, and nothing has
    // been picked since the last edit. Picking sets the flag, which empties the list and hides the
    // Surface. Typing clears the flag again.
    val filterdListForPreview = itemsForPreview.filter {
        textForPreview.length >= 1
                && it.startsWith(textForPreview, ignoreCase = true)
                && !isExpandedForPreevie
    }

    CustomDropDownMenuBox(
        showBelow = showBelow,
        text = textForPreview,
        itemsToDisplay = filterdListForPreview,
        onTextChanged = {
            textForPreview = it
            isExpandedForPreevie = false
        },
        onItemSelected = {
            textForPreview = it
            isExpandedForPreevie = true
        },
    )
}

@Composable
fun CustomDropDownMenuBox(
    showBelow: Boolean,
    text: String,
    itemsToDisplay: List<String>,
    onTextChanged: (String) -> Unit,
    onItemSelected: (String) -> Unit,
) {
    // Pixels relative to the parent. They stay 0 until the first placement, so a list shown above
    // has a height cap of 0dp on the first frame.
    var fieldTop by remember { mutableStateOf(0f) }
    var fieldBottom by remember { mutableStateOf(0f) }
    // Measured field height in pixels, used as the downward offset of the list.
    var textFieldHeight by remember { mutableStateOf(0) }

    Box(
        modifier = Modifier.onGloballyPositioned { coordinates ->
            val top = coordinates.positionInParent().y
            // Taken from the outer Box, so this is where the whole component sits within its
            // parent.
            fieldTop = top
            fieldBottom = top + coordinates.size.height
        }
    ) {
        TextField(
            value = text,
            onValueChange = { newValue ->
                onTextChanged(newValue)
            },
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { size ->
                    textFieldHeight = size.height
                },
        )

        // Remembered before the early return, so this slot persists across frames where the list
        // is empty. Until the Surface is first measured it is 0, so an upward offset has no effect
        // yet.
        var itemsBoxHeight by remember { mutableIntStateOf(0) }
        val listSize = itemsToDisplay.size
        // No items means no Surface at all, so nothing is measured or drawn for the list.
        if (listSize == 0) {
            return@Box
        }

        // Height is capped at 250dp, and when shown above also at the space above the field
        // within its parent. At density 2, a top of 180px gives 90dp.
        Surface(
            modifier = Modifier
                .onSizeChanged { e ->
                    itemsBoxHeight = e.height
                }
                // Below the text field, or above it by the list's own height
                .offset { IntOffset(0, if (showBelow) textFieldHeight else -itemsBoxHeight) }
                .heightIn(
                    max = if (showBelow) 250.dp else min(with(LocalDensity.current) { fieldTop.toDp() }, 250.dp),
                )
                .shadow(
                    elevation = 1.dp,
                    shape = if (showBelow) {
                        // The top corners are square where the list meets the field's bottom edge.
                        // The far corners are rounded.
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomEnd = AppTheme.dimens.cornerShapeRadius,
                            bottomStart = AppTheme.dimens.cornerShapeRadius,
                        )
                    } else {
                        // The same shape mirrored, for a list that sits above the field.
                        RoundedCornerShape(
                            topStart = AppTheme.dimens.cornerShapeRadius,
                            topEnd = AppTheme.dimens.cornerShapeRadius,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp,
                        )
                    },
                )
                .background(color = AppTheme.colors.backgroundDialogColor),
        ) {
            val listState = rememberLazyListState()
            LaunchedEffect(listSize) {
            }

            // When shown above, the reversed layout places the first item at the bottom, next to
            // the field, and the list grows upward.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = AppTheme.colors.backgroundDialogColor),
                state = listState,
                contentPadding = PaddingValues(vertical = AppTheme.dimens.gridStep),
                reverseLayout = !showBelow,
            ) {
                // A tap passes that row's exact string to the caller. Whether the list then hides
                // is up to the caller.
                items(itemsToDisplay) { item ->
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(color = AppTheme.colors.backgroundDialogColor)
                            .clickable { onItemSelected(item) }
                            .padding(
                                horizontal = AppTheme.dimens.screenMargin,
                                vertical = AppTheme.dimens.gridStep,
                            ),
                        text = item
                    )
                }
            }
        }
    }
}

@Preview("Custom Drop Down Preview")
@Composable
fun CustomDropDownPreview() {
    // Applies the theme, because the list reads its dimensions and colours from AppTheme.
    AppTheme {
        CustomDropDownMenuBox(showBelow = true)
    }
}
