package com.obvovan.ui.sync

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.window.DialogProperties
import com.prilarix.R
import com.obvovan.presentation.TextFieldEditableSimple
import com.obvovan.theme.AppTheme

/**
 * A dialog with an optional title, message, one positive button and extra content. It stays on
 * screen while it is composed, so callers close it by no longer composing it from onDismissRequest
 * or onPositiveClick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonAlertDialog(
    title: String? = null,
    message: String? = null,
    // true if dialog should be disappeared when clicking outside
    dismissOnClickOutside: Boolean = true,
    // Executes when the user tries to dismiss the Dialog.
    onDismissRequest: () -> Unit = {},
    // Indicates whether the user can dismiss the dialog by pressing the back button
    dismissOnBackPress: Boolean = dismissOnClickOutside,
    // displays button
    positiveButtonText: String? = null,
    // Executes when the user tries to positive button click.
    onPositiveClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // Back press and outside taps both arrive through this one callback, so when
    // dismissOnClickOutside is false onDismissRequest is never called, even if dismissOnBackPress
    // is true. Keep this in mind before passing the two flags with different values.
    val onDismissal = remember(dismissOnClickOutside, onDismissRequest) {
        { if (dismissOnClickOutside) onDismissRequest() }
    }

    BasicAlertDialog(
        // Executes when the user tries to dismiss the Dialog.
        onDismissRequest = onDismissal,
        modifier = Modifier,
        properties =
            DialogProperties(
                // Indicates whether the user can dismiss the dialog by pressing the back button
                dismissOnBackPress = dismissOnBackPress,
                // Indicates whether the user can dismiss the dialog by clicking outside the bounds of the dialog.
                dismissOnClickOutside = dismissOnClickOutside
            )
    ) {
        Surface(
            modifier = Modifier,
            shape = MaterialTheme.shapes.large.copy(
                CornerSize(AppTheme.dimens.cornerShapeRadius)
            ),
            color = AppTheme.colors.backgroundDialogColor
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.dimens.gridStep)
            ) {
                // A non-null title is shown even when empty, unlike the message, which is skipped
                // when null or empty.
                if (title != null) {
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(AppTheme.dimens.screenMargin),
                        style = AppTheme.textStyles.dialogTitle
                    )
                }
                if (!message.isNullOrEmpty()) {
                    Text(
                        text = message,
                        modifier = Modifier
                            .padding(AppTheme.dimens.screenMargin),
                        style = AppTheme.textStyles.main
                    )
                }

                // The button appears only when its text is non-null. Clicking it does not close
                // the dialog; onPositiveClick has to do that.
                positiveButtonText?.let {
                    TextButton(
                        onClick = onPositiveClick,
                        modifier = Modifier.align(Alignment.End),
                    ) {
                        Text(
                            text = it,
                            textAlign = TextAlign.End,
                            style = AppTheme.textStyles.textButton,
                        )
                    }
                }

                // Extra content goes below the button, not between the message and the button.
                content()
            }
        }
    }
}

/**
 * A variant with no title slot and a single text field. The field is controlled: it shows only the
 * text passed in, so typed input appears only after the caller feeds it back through updateText.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TextFieldAlertDialog(
    message: String? = null,
    text: String = "",
    markFieldAsError: Boolean = false,
    // true if dialog should be dismissible when clicking outside
    dismissOnClickOutside: Boolean = true,
    // updates text field content
    updateText: (String) -> Unit = {},
    // Executes when the user tries to dismiss the Dialog.
    onDismissRequest: () -> Unit = {},
    // Indicates whether the user can dismiss the dialog by pressing the back button
    dismissOnBackPress: Boolean = dismissOnClickOutside,
    // displays button
    positiveButtonText: String? = null,
    // Executes when the user tries to positive button click.
    onPositiveClick: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit = {},
) {
    // Same gating as in CommonAlertDialog: with dismissOnClickOutside false, no dismissal path
    // reaches onDismissRequest.
    val onDismissal = remember(dismissOnClickOutside, onDismissRequest) {
        { if (dismissOnClickOutside) onDismissRequest() }
    }

    BasicAlertDialog(
        // Executes when the user tries to dismiss the Dialog.
        onDismissRequest = onDismissal,
        modifier = Modifier,
        properties =
            DialogProperties(
                // Indicates whether the user can dismiss the dialog by pressing the back button
                dismissOnBackPress = dismissOnBackPress,
                // Indicates whether the user can dismiss the dialog by clicking outside the bounds of the dialog.
                dismissOnClickOutside = dismissOnClickOutside
            )
    ) {
        Surface(
            modifier = Modifier,
            shape = MaterialTheme.shapes.large.copy(
                CornerSize(AppTheme.dimens.cornerShapeRadius)
            ),
            color = AppTheme.colors.backgroundDialogColor
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AppTheme.dimens.gridStep)
            ) {
                if (!message.isNullOrEmpty()) {
                    Text(
                        text = message,
                        modifier = Modifier
                            .padding(top = AppTheme.dimens.screenMargin, bottom = AppTheme.dimens.gridStep)
                            .padding(horizontal = AppTheme.dimens.screenMargin),
                        style = AppTheme.textStyles.main
                    )
                }
                // The field label is always the Name string resource, whatever the dialog is used
                // for.
                TextFieldEditableSimple(
                    label = stringResource(R.string.Name),
                    value = text,
                    onValueChange = remember(updateText) { { text -> updateText(text) } },
                    isError = markFieldAsError,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    modifier = Modifier
                        .padding(horizontal = AppTheme.dimens.screenMargin)
                        .padding(bottom = AppTheme.dimens.gridStep)
                        .fillMaxWidth(),
                )
                // The top padding separates the button from the field's bottom padding; as above,
                // the click does not close the dialog.
                positiveButtonText?.let {
                    TextButton(
                        onClick = onPositiveClick,
                        modifier = Modifier
                            .padding(top = AppTheme.dimens.gridStep)
                            .align(Alignment.End),
                    ) {
                        Text(
                            text = it,
                            textAlign = TextAlign.End,
                            style = AppTheme.textStyles.textButton,
                        )
                    }
                }

                content()
            }
        }
    }
}
