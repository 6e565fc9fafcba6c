/*
 * Fills an exposed dropdown menu with one full-width item per repeat type, each labelled through
 * RepeatTypeLabel. Picking an item reports the choice to the view model, hides the keyboard,
 * clears focus and then collapses the menu by resetting the expanded flag, which the caller owns
 * and shares with the menu anchor.
 */
package com.obvovan.ui.edit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.obvovan.domain.RepeatType

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.RepeatTypeMenu(
    viewModel: EditTransactionViewModel?,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    expandedRepeatType: MutableState<Boolean>,
) {
    // Items appear in the declaration order of RepeatType entries; with a null view model a click
    // still clears focus and closes the menu but reports nothing.
    RepeatType.entries.forEach { type ->
        DropdownMenuItem(
            text = { RepeatTypeLabel(type) },
            onClick = {
                viewModel?.onRepeatTypeSelected(type)
                clearFocusAfterRepeatSelect(keyboardController, focusManager)
                expandedRepeatType.value = false
            },
            modifier = Modifier.fillMaxWidth(),
            contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
        )
    }
}

// Hides the keyboard and drops focus once a repeat type is picked.
private fun clearFocusAfterRepeatSelect(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
) {
    // With a null keyboard controller only focus is cleared.
    keyboardController?.hide()
    focusManager.clearFocus()
}
