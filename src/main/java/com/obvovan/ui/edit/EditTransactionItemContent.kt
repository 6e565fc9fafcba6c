/*
 * Renders one row of a description suggestion list inside a lazy list. The item at the given index
 * becomes a dropdown entry, and suggestionIsLocked decides whether it is locked. Tapping the row
 * passes the text and lock flag to onDescriptionSelected, then clears focus using the keyboard
 * controller and focus manager held as fields.
 */
package com.obvovan.ui.edit

import android.util.Log

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme

// Элемент списка подсказок для описания
private class EditTransactionItemContent(
    private val items: List<String>,
    private val screenState: EditTransactionScreenState,
    private val onDescriptionSelected: (String, Boolean) -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val localFocusManager: FocusManager,
) {

    /**
     * It runs as an extension on the lazy item scope, so it is called from an items block with the
     * row index; an index outside items makes items[index] throw.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        // The count passed is the size of screenState.suggestedDescriptions, so with 4
        // descriptions and lockTop3ItemsOnly, min(3, ceil(4/2)) = 2 and indexes 0 and 1 lock.
        val isLocked: Boolean = suggestionIsLocked(screenState, index, screenState.suggestedDescriptions.size)

        // The lock flag is computed once per composition, so the click handler reports the same
        // value that the trailing icon shows.
        DropdownMenuItem(
            modifier = Modifier.fillMaxWidth(), text = {
                Text(item, style = AppTheme.textStyles.main)
            }, onClick = {
                Log.d("TestDropMenu", "onClick")
                onDescriptionSelected(item, isLocked)
                clearFocus(keyboardController, localFocusManager)
            }, contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding, trailingIcon = {
                if (isLocked) Icon(
                    Icons.Default.Lock, null,
                    modifier = Modifier.size(18.dp),
                    tint = AppTheme.colors.premiumOnBackground
                )
            })
    }
}
