/*
 * Draws a Material outlined text field on top of BasicTextField, with the caller's String as the
 * only text state. CustomTextField forwards its arguments to OutlinedEditField, renaming
 * placeHolder to label and indicatorThickness to focusedBorderThickness, and adds Material's
 * default content padding. OutlinedEditField merges the caller's text into a remembered
 * TextFieldValue on each recomposition and reports upward only changes to the text. One
 * MutableInteractionSource is shared by the text field, the decoration box and the border
 * container, so the focus the field sees also decides how the label and the border are drawn.
 */
package com.obvovan.presentation

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp

/**
 * Outlined editable field whose name floats into the top border once there is text. The focused
 * border is indicatorThickness wide; with selectAllOnFocus the whole text is selected whenever the
 * field gains focus.
 */
@Composable
fun CustomTextField(
    text: String,
    onTextChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    containerModifier: Modifier = Modifier,
    textStyle: TextStyle,
    placeHolder: String,
    trailingIcon: @Composable () -> Unit,
    colors: TextFieldColors,
    shape: Shape,
    indicatorThickness: Dp,
    enabled: Boolean = true,
    singleLine: Boolean = false,
    isError: Boolean = false,
    selectAllOnFocus: Boolean = false,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    // The unfocused border thickness always comes from TextFieldCustomizations, so callers can
    // change only the focused thickness.
    OutlinedEditField(
        value = text,
        onValueChange = onTextChanged,
        modifier = modifier,
        containerModifier = containerModifier,
        textStyle = textStyle,
        label = placeHolder,
        trailingIcon = trailingIcon,
        colors = colors,
        shape = shape,
        focusedBorderThickness = indicatorThickness,
        enabled = enabled,
        singleLine = singleLine,
        isError = isError,
        selectAllOnFocus = selectAllOnFocus,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        contentPadding = OutlinedTextFieldDefaults.contentPadding(),
    )
}

/**
 * The field both CustomTextField and CustomTextFieldSimple draw. The caller's text stays the
 * source of truth; the selection is kept here between recompositions.
 */
@Composable
internal fun OutlinedEditField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    containerModifier: Modifier,
    textStyle: TextStyle,
    label: String,
    trailingIcon: @Composable () -> Unit,
    colors: TextFieldColors,
    shape: Shape,
    focusedBorderThickness: Dp,
    enabled: Boolean,
    singleLine: Boolean,
    isError: Boolean,
    selectAllOnFocus: Boolean,
    keyboardActions: KeyboardActions,
    keyboardOptions: KeyboardOptions,
    contentPadding: PaddingValues,
) {
    // Without a key, remember builds this value once from the first text, and later texts never
    // replace it; the next line supplies the current text.
    var fieldValueState by remember { mutableStateOf(TextFieldValue(text = value)) }
    // The text always comes from the caller, while selection and composition come from state. The
    // constructor fits the selection to the new text, so a stored "abc" with the cursor at 3 and a
    // caller text of "ab" gives a cursor at 2.
    val fieldValue = fieldValueState.copy(text = value)
    // Runs after the composition is applied and stores a selection or composition that was
    // shortened to fit the caller's text.
    SideEffect {
        // State is written only when the merged value differs in these parts, so an ordinary
        // recomposition makes no state write.
        if (fieldValue.selection != fieldValueState.selection ||
            fieldValue.composition != fieldValueState.composition
        ) {
            fieldValueState = fieldValue
        }
    }
    // Remembered so that focus and press state survive recomposition; the field, the decoration
    // box and the container all read this one source.
    val interactionSource = remember { MutableInteractionSource() }

    // containerModifier applies to this outer Box, while modifier reaches the editable field
    // itself, so focus and size modifiers belong in modifier.
    Box(modifier = containerModifier) {
        // onValueChange keeps every new value, so cursor moves and selections stay. It calls the
        // caller only when the text differs from value, so a tap that just moves the cursor
        // reports nothing.
        BasicTextField(
            value = fieldValue,
            onValueChange = { newValue ->
                fieldValueState = newValue
                if (newValue.text != value) onValueChange(newValue.text)
            },
            modifier = modifier
                .defaultMinSize(
                    minWidth = OutlinedTextFieldDefaults.MinWidth,
                    minHeight = OutlinedTextFieldDefaults.MinHeight
                )
                .onFocusChanged {
                    // Only focus gain selects; losing focus leaves the selection as it was.
                    if (selectAllOnFocus && it.isFocused) {
                        // Uses the caller's text length, which is the text on screen: for "250"
                        // the selection is TextRange(0, 3).
                        fieldValueState = fieldValueState.copy(selection = TextRange(0, value.length))
                    }
                },
            enabled = enabled,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(if (isError) colors.errorCursorColor else colors.cursorColor),
            decorationBox = { innerTextField ->
                OutlinedTextFieldDefaults.DecorationBox(
                    value = value,
                    innerTextField = innerTextField,
                    enabled = enabled,
                    singleLine = singleLine,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    isError = isError,
                    label = { Text(text = label) },
                    trailingIcon = trailingIcon,
                    colors = colors,
                    contentPadding = contentPadding,
                    container = {
                        OutlinedTextFieldDefaults.Container(
                            enabled = enabled,
                            isError = isError,
                            interactionSource = interactionSource,
                            colors = colors,
                            shape = shape,
                            focusedBorderThickness = focusedBorderThickness,
                            unfocusedBorderThickness = TextFieldCustomizations.unfocusedBorderThickness,
                        )
                    }
                )
            }
        )
    }
}
