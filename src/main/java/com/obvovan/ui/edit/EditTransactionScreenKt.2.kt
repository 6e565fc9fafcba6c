package com.obvovan.ui.edit

import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.prilarix.R
import java.time.DayOfWeek

@Composable
fun EditTransactionScreen(
    viewModel: EditTransactionViewModel?,
    onExpenseChange: (Boolean) -> Unit,
    onDone: () -> Unit,
    onSave: () -> Unit,
    onDelete: () -> Unit,
) {
    // Held with remember, so it survives recomposition but resets to false after a configuration
    // change.
    var showDatePicker by remember { mutableStateOf(false) }

    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    Surface {
        // Starts as null and keeps its value across recompositions of the Surface content.
        var attachmentUri by remember { mutableStateOf<Uri?>(null) }

        Column {
            class Rule

            // Hides the soft keyboard and drops focus from the current field.
            fun clearFocus(keyboard: SoftwareKeyboardController?, focusManager: FocusManager) {
                keyboard?.hide()
                // With force = false, a field that has captured focus keeps it, so focus may
                // remain.
                focusManager.clearFocus(force = false)
            }

            var isCategoryExpanded by remember { mutableStateOf(false) }
            var selectedRule by remember { mutableStateOf<Rule?>(null) }
            var showIntervalPicker by remember { mutableStateOf(false) }
            var previewRule by remember { mutableStateOf<Rule?>(null) }
            var amountFieldWidth by remember { mutableStateOf(0f) }
            var categoryFieldWidth by remember { mutableStateOf(0f) }

            // Each handler below clears focus first, so the keyboard is hidden before the callback
            // runs.
            val onIncomeClick: () -> Unit = {
                clearFocus(keyboardController, focusManager)
                onExpenseChange(false)
            }
            val onExpenseClick: () -> Unit = {
                clearFocus(keyboardController, focusManager)
                onExpenseChange(true)
            }
            // Dismissing reports false, the same value as choosing income.
            val onTypeDismiss: () -> Unit = {
                clearFocus(keyboardController, focusManager)
                onExpenseChange(false)
            }
            val doneActions = KeyboardActions(onDone = {
                clearFocus(keyboardController, focusManager)
                onDone()
            })
            val onSaveClick: () -> Unit = {
                clearFocus(keyboardController, focusManager)
                onSave()
            }
            val onDeleteClick: () -> Unit = {
                clearFocus(keyboardController, focusManager)
                onDelete()
            }
            // With a null viewModel, this and onIncreaseInterval only clear focus.
            val onDecreaseInterval: () -> Unit = {
                clearFocus(keyboardController, focusManager)
                viewModel?.decreaseInterval()
            }
            val onIncreaseInterval: () -> Unit = {
                clearFocus(keyboardController, focusManager)
                viewModel?.increaseInterval()
            }
        }
    }
}

/**
 * The when covers all seven DayOfWeek values, so no else branch is needed.
 */
fun DayOfWeek.dayNameResId(): Int = when (this) {
    DayOfWeek.MONDAY -> R.string.DayMon
    DayOfWeek.TUESDAY -> R.string.DayTue
    DayOfWeek.WEDNESDAY -> R.string.DayWed
    DayOfWeek.THURSDAY -> R.string.DayThu
    DayOfWeek.FRIDAY -> R.string.DayFri
    DayOfWeek.SATURDAY -> R.string.DaySat
    DayOfWeek.SUNDAY -> R.string.DaySun
}
