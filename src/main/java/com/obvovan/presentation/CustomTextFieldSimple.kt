/*
 * Builds a one-line outlined field from OutlinedEditField. Single line is always on, and the
 * focused border thickness is fixed by TextFieldCustomizations rather than set by the caller. The
 * trailing icon is wrapped in start padding.
 */
package com.obvovan.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * One-line outlined field. The trailing icon sits iconStartPadding after the text; leadingOffset
 * moves the text down inside the border by that much (the caller takes the same amount off the
 * space above, so the text keeps its place).
 */
@Composable
fun CustomTextFieldSimple(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    modifierContainer: Modifier = Modifier,
    shape: Shape,
    label: String,
    textStyle: TextStyle,
    colors: TextFieldColors,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    enabled: Boolean = true,
    selectAllOnFocus: Boolean = false,
    trailingIcon: @Composable () -> Unit,
    iconStartPadding: Dp = 4.dp,
    leadingOffset: Dp = 0.dp,
) {
    // Only the top padding changes: it is 16 dp plus leadingOffset, so an offset of 8 dp gives 24
    // dp, and the other sides keep Material's defaults. The icon's Box adds iconStartPadding, 4 dp
    // by default, before it.
    OutlinedEditField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        containerModifier = modifierContainer,
        textStyle = textStyle,
        label = label,
        trailingIcon = { Box(modifier = Modifier.padding(start = iconStartPadding)) { trailingIcon() } },
        colors = colors,
        shape = shape,
        focusedBorderThickness = TextFieldCustomizations.focusedBorderThickness,
        enabled = enabled,
        singleLine = true,
        isError = isError,
        selectAllOnFocus = selectAllOnFocus,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        contentPadding = OutlinedTextFieldDefaults.contentPadding(top = 16.dp + leadingOffset),
    )
}
