/*
 * Composes the name field of the edit-transaction screen as the anchor of an exposed dropdown,
 * with an optional suggestion menu below it. A Rule state is shared with the caller: typing sets
 * valueChanged, focus changes set focused, and dismissing the menu clears valueChanged. Whether
 * the menu is open comes from expandedName. The shown name falls back to a default chosen by
 * screen mode, and that default is pushed into the view model.
 */
package com.obvovan.ui.edit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.TextFieldEditable
import com.obvovan.ui.customDialogBackgroundColor
import com.prilarix.R
import kotlin.jvm.internal.Ref

/**
 * expandedName is a plain Ref.BooleanRef rather than Compose state. It is read once per
 * composition, and writing to it does not by itself recompose this content.
 */
class ExposedDropdownMenuBoxContent(
    private val screenState: EditTransactionScreenState,
    private val viewModel: EditTransactionViewModel?,
    private val focusRequester: FocusRequester,
    private val expandedName: Ref.BooleanRef,
    private val expandedNameIsPossible: MutableState<Rule>,
    private val onNameSelected: (String, Boolean) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val localFocusManager: FocusManager
) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun ExposedDropdownMenuBoxScope.invoke() {
        val name = stringResource(R.string.Name)

        // Stored names win; otherwise a mode default is picked in order. For example, a template
        // whose transaction type is Income still gets DefaultPatternName, because isTemplate is
        // checked first. The else branch covers transfers and the case of no transaction.
        val transactionName = screenState.transaction?.name
            ?: screenState.transfer?.name
            ?: when {
                screenState.isTemplate -> stringResource(R.string.DefaultPatternName)
                screenState.isPlanning -> stringResource(R.string.DefaultPlanningName)
                screenState.transaction?.type == TransactionType.Income -> stringResource(R.string.DefaultIncomeName)
                screenState.transaction?.type == TransactionType.Expense -> stringResource(R.string.DefaultExpenseName)
                else -> stringResource(R.string.DefaultTransferName)
            }

        // This runs on every composition for as long as screenState holds neither name.
        if (screenState.transaction?.name == null && screenState.transfer?.name == null) {
            viewModel?.setName(transactionName)
        }

        // Keyed on viewModel, so the lambda is rebuilt only when the view model changes. Input is
        // capped at 255 characters: pasting 300 characters stores only the first 255. Marking
        // valueChanged lets Rule.isPossible become true once the field is also focused.
        val onValueChange = remember(viewModel) {
            { value: String ->
                viewModel?.setName(value.take(255))
                expandedNameIsPossible.value = expandedNameIsPossible.value.copy(valueChanged = true)
            }
        }

        // Copies the field's focus into the shared Rule without touching valueChanged.
        val onFocused = remember {
            { focusState: FocusState ->
                expandedNameIsPossible.value = expandedNameIsPossible.value.copy(focused = focusState.isFocused)
            }
        }

        TextFieldEditable(
            label = name,
            value = transactionName,
            onValueChange = onValueChange,
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences,
                imeAction = ImeAction.Next
            ),
            modifier = Modifier
                .menuAnchor()
                .focusRequester(focusRequester)
                .onFocusChanged(onFocused)
                .fillMaxWidth(),
            singleLine = true,
        )

        // The menu is composed only when autocomplete is on and suggestions exist. Its height cap
        // works out to 48 × 3.5 + 8 × 2 = 184dp.
        if (screenState.autocomplete &&
            screenState.suggestedNames.isNotEmpty()
        ) {
            // Three and a half 48dp rows plus the menu's vertical padding
            val modifier = Modifier
                .background(customDialogBackgroundColor())
                .exposedDropdownSize(true)
                .heightIn(
                    max = 48.dp * 3.5f + 8.dp * 2
                )
            // A non-focusable popup keeps focus and keyboard input on the text field while
            // suggestions are shown.
            val properties = PopupProperties(
                focusable = false
            )
            // Dismissing clears valueChanged, so isPossible stays false until the user types
            // again. Focus is left unchanged.
            val onDismissRequest = remember {
                {
                    expandedNameIsPossible.value = expandedNameIsPossible.value.copy(valueChanged = false)
                }
            }
            DropdownMenu(
                modifier = modifier,
                expanded = expandedName.element,
                onDismissRequest = onDismissRequest,
                properties = properties
            ) {
                // Suggestion rows get the selection callback and the keyboard and focus handles.
                DropdownMenuContent(
                    viewModel = viewModel,
                    screenState = screenState,
                    onNameSelected = onNameSelected,
                    keyboardController = keyboardController,
                    localFocusManager = localFocusManager
                )
            }
        }
    }
}
