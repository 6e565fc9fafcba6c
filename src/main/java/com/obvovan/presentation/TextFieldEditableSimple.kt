/*
 * Maps a small set of options onto CustomTextFieldSimple, filling in the app theme's text style,
 * corner radius and icon tint, plus colors from textFieldColors. The field keeps no text of its
 * own: the caller owns value and must feed each string from onValueChange back in. The two
 * modifiers go to different places. textFieldModifier reaches the field itself, while modifier,
 * with top and bottom padding added, wraps the container. The trailing icon lambda is always
 * passed, even when icon is null, in which case it draws nothing.
 */
package com.obvovan.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.obvovan.theme.AppTheme

/**
 * Labelled outlined field with an optional clickable trailing icon.
 */
@Composable
fun TextFieldEditableSimple(
    label: String,
    value: String,
    icon: ImageVector? = null,
    onIconClick: (() -> Unit)? = null,
    isError: Boolean = false,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    textFieldModifier: Modifier = Modifier,
    modifier: Modifier = Modifier.fillMaxWidth(),
    enabled: Boolean = true,
    iconTint: Color = AppTheme.colors.textButton,
    iconSize: Dp = 24.dp,
    iconStartPadding: Dp = 4.dp,
    leadingOffset: Dp = 0.dp,
    selectAllOnFocus: Boolean = false,
    cornerRadius: Dp = AppTheme.dimens.cornerShapeRadius,
    bottomPadding: Dp = 0.dp,
) {
    // The container always fills the width, because fillMaxWidth is appended even to a modifier
    // the caller supplies. Top padding is 12 dp minus leadingOffset, and leadingOffset is also
    // passed on. The default of 0 dp gives 12 dp, and 4 dp gives 8 dp. leadingOffset must stay at
    // or below 12 dp, because padding rejects negative values. The icon's interaction source is
    // remembered inside icon?.let, so a new one is created each time icon changes from null to
    // non-null.
    CustomTextFieldSimple(
        value = value,
        onValueChange = onValueChange,
        modifier = textFieldModifier,
        // The top spacing shrinks by leadingOffset
        modifierContainer = modifier.fillMaxWidth().padding(
            top = 12.dp - leadingOffset,
            bottom = bottomPadding
        ),
        shape = RoundedCornerShape(cornerRadius),
        label = label,
        textStyle = AppTheme.textStyles.main,
        colors = textFieldColors(),
        isError = isError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        enabled = enabled,
        selectAllOnFocus = selectAllOnFocus,
        trailingIcon = {
            icon?.let {
                // Drawn only when icon is non-null. Taps show no ripple and do nothing
                // when onIconClick is null. In the error state the tint is the default
                // error indicator color, not iconTint.
                Icon(
                    modifier = Modifier
                        .size(iconSize)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onIconClick?.invoke() }
                        ),
                    imageVector = it,
                    contentDescription = null,
                    tint = if (isError) OutlinedTextFieldDefaults.colors().errorIndicatorColor else iconTint,
                )
            }
        },
        iconStartPadding = iconStartPadding,
        leadingOffset = leadingOffset,
    )
}
