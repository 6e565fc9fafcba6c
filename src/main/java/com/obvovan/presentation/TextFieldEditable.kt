/*
 * Defines a themed, editable text field and the colour set it uses, plus design-time previews that
 * show it alone and next to TextFieldSelection. TextFieldEditable builds its modifiers, shape,
 * text style and colours from AppTheme and passes them, with the caller's value and callbacks, to
 * CustomTextField. textFieldColors supplies that colour set and can also be used by other fields.
 * Each preview wraps its content in AppTheme, so the AppTheme values these composables read come
 * from that theme.
 */
package com.obvovan.presentation

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment.Companion.Center
import androidx.compose.ui.Alignment.Companion.CenterHorizontally
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme

/**
 * Composable FUnction to create TextField Editable. See also Composable Functon - textFieldColors()
 *
 * */
@Composable
fun TextFieldEditable(
    label: String,
    value: String,
    icon: ImageVector? = null,
    onIconClick: (() -> Unit)? = null,
    enabled : Boolean = true,
    isError: Boolean = false,
    onValueChange: (value: String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    modifier: Modifier = Modifier,
    containerModifier: Modifier = Modifier.fillMaxWidth(),
    singleLine: Boolean = false,
    selectAllOnFocus: Boolean = false,
) {
    // fillMaxWidth and the 12dp top padding are added after the caller's containerModifier chain.
    // They therefore still apply when a custom containerModifier is passed that has no width
    // modifier of its own.
    val paddedContainerModifier = containerModifier.fillMaxWidth().padding(top = 12.dp)
    // The corner radius comes from the theme's dimens. This keeps the field's rounding tied to the
    // same value that the Box preview below uses for its horizontal padding.
    val shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
    val textStyle = AppTheme.textStyles.main
    // The colours are resolved during composition, so they are read again from the current
    // AppTheme on each recomposition rather than cached.
    val colorsForEditable =  textFieldColors()
    // The label is passed as the placeHolder, not as a separate label. The plain modifier and the
    // padded container modifier are passed as two separate arguments, and the indicator thickness
    // is fixed at 4dp for every caller.
    CustomTextField(
        text = value,
        onTextChanged = onValueChange,
        modifier = modifier,
        containerModifier = paddedContainerModifier,
        textStyle = textStyle,
        placeHolder = label,
        trailingIcon = {
            icon?.let {
                // The trailing slot lambda is always passed, but it only emits an Icon when
                // icon is non-null.
                Icon(
                    modifier = Modifier
                        .size(24.dp)
                        .clickable {
                            // The click handler is attached even when onIconClick is
                            // null, so the icon still takes clicks but no action runs.
                            onIconClick?.invoke()
                        },
                    imageVector = it,
                    contentDescription = null,
                    tint = AppTheme.colors.textButton
                )
            }
        },
        colors = colorsForEditable,
        shape = shape,
        indicatorThickness = 4.dp,
        enabled = enabled,
        singleLine = singleLine,
        isError = isError,
        selectAllOnFocus = selectAllOnFocus,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions
    )
}

/**
 * Starts from the Material 3 outlined text field defaults and overrides only five slots: error
 * container, focused border, unfocused border, disabled border and unfocused label colour. Every
 * other slot keeps the library default. It is composable because both the defaults call and the
 * AppTheme reads need a composition.
 */
@Composable
fun textFieldColors(): TextFieldColors{
    // compositeOver flattens two translucent colours into one. For the unfocused border, 40%
    // onBackground over 20% primary gives a result alpha of 0.4 + 0.2 × (1 − 0.4) = 0.52, tinted
    // toward primary. The disabled border does the same with black instead of onBackground, so it
    // has the same alpha.
    val colors = OutlinedTextFieldDefaults.colors(
        errorContainerColor = AppTheme.colors.warningBg,
        focusedBorderColor = AppTheme.colors.primaryOptimized,
        unfocusedBorderColor = AppTheme.colors.onBackgroundColor.copy(alpha = 0.4f).compositeOver(AppTheme.colors.primaryColor.copy(alpha = 0.2f)),
        disabledBorderColor = Color.Black.copy(alpha = 0.4f).compositeOver(AppTheme.colors.primaryColor.copy(alpha = 0.2f)),
        unfocusedLabelColor = AppTheme.textStyles.main.color.copy(alpha = 0.6f)
    )
    // The caller receives one TextFieldColors value that holds both the enabled and disabled and
    // the error and normal variants. The state passed to the field decides which of them is drawn.
    return colors
}

/**
 * Both preview annotations are applied to each preview here, so every case is rendered under both
 * configurations.
 */
@NoMinTabletPreview
@NoMinPhonePortraitPreview
@Composable
fun TextFieldEditableOnlyLabelPreview(){
    AppTheme {
        // The empty value with a null icon shows the label-only state. The trailing slot lambda is
        // still passed but emits nothing.
        TextFieldEditable(
            label = "title",
            value = "",
            icon = null,
            onValueChange = {},
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text
            )
        )
    }
}

@NoMinTabletPreview
@NoMinPhonePortraitPreview
@Composable
fun TextFieldEditableOnlyLabel2Preview(){
    AppTheme {
        // Pairs a non-empty value with a trailing icon while onIconClick stays null. enabled and
        // isError keep their defaults of true and false.
        TextFieldEditable(
            label = "category",
            value = "Health",
            icon = Icons.Outlined.Add,
            onValueChange = {},
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text
            )
        )
    }
}

@NoMinTabletPreview
@NoMinPhonePortraitPreview
@Composable
fun TextFieldSelectionOnlyLabel3Preview(){
    AppTheme {
        // TextFieldSelection takes an onClick callback rather than onValueChange. It is shown here
        // on its own, with the same label, value and icon as the editable preview above.
        TextFieldSelection(
            label = "category",
            value = "Health",
            icon = Icons.Outlined.Add,
            onClick = {},
        )
    }
}

@NoMinTabletPreview
@NoMinPhonePortraitPreview
@Composable
fun TextFieldEditablePreview(){
    AppTheme {
        // Combines an empty value with a trailing icon, the case where the placeholder and the
        // icon are visible together.
        TextFieldEditable(
                label = "title",
                value = "",
                icon = Icons.Outlined.FileUpload,
                onValueChange = {},
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text
                )
            )
    }
}

@NoMinTabletPreview
@NoMinPhonePortraitPreview
@Composable
fun TextFieldEditableAndSelectionComparePreview(){
    AppTheme {
        // Stacks both field types in a centred Column with identical arguments. Neither one gets a
        // width modifier, so their widths come only from their own defaults.
        Column (
            horizontalAlignment = CenterHorizontally
        ){
            TextFieldSelection(
                label = "title",
                value = "Health",
                icon = Icons.Outlined.FileUpload,
                onClick = {},
            )
            TextFieldEditable(
                label = "title",
                value = "Health",
                icon = Icons.Outlined.FileUpload,
                onValueChange = {},
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text
                )
            )
        }
    }
}

@NoMinTabletPreview
@NoMinPhonePortraitPreview
@Composable
fun TextFieldEditableAndSelectionComparev2Preview(){
    AppTheme {
        Column (
            horizontalAlignment = CenterHorizontally
        ){
            // Gives the selection field a different value from the editable one, so that
            // differences in how text is laid out and coloured can be compared side by side.
            TextFieldSelection(
                label = "title",
                value = "Bad :(",
                icon = Icons.Outlined.FileUpload,
                onClick = {},
            )
            TextFieldEditable(
                label = "title",
                value = "Health",
                icon = Icons.Outlined.FileUpload,
                onValueChange = {},
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text
                )
            )
        }
    }
}

@NoMinTabletPreview
@NoMinPhonePortraitPreview
@Composable
fun TextFieldEditableAndSelectionCompareEmptyPreview(){
    AppTheme {
        Column (
            horizontalAlignment = CenterHorizontally
        ){
            // Unlike the earlier comparison previews, both fields here receive fillMaxWidth on
            // their plain modifier as well as on the container.
            TextFieldSelection(
                label = "title",
                value = "Health",
                icon = Icons.Outlined.FileUpload,
                onClick = {},
                modifier = Modifier.fillMaxWidth(),
            )
            TextFieldEditable(
                label = "title",
                value = "Health",
                icon = Icons.Outlined.FileUpload,
                onValueChange = {},
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text
                )
            )
        }
    }
}

@NoMinTabletPreview
@NoMinPhonePortraitPreview
@Composable
fun TextFieldEditableAndSelectionCompareColumnPreview(){
    AppTheme {
        Column (
            horizontalAlignment = CenterHorizontally
        ){
            // The arguments match the first comparison preview, with both fields stacked in a
            // centred Column.
            TextFieldSelection(
                label = "title",
                value = "Health",
                icon = Icons.Outlined.FileUpload,
                onClick = {},
            )
            TextFieldEditable(
                label = "title",
                value = "Health",
                icon = Icons.Outlined.FileUpload,
                onValueChange = {},
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Text
                )
            )
        }
    }
}

@NoMinTabletPreview
@NoMinPhonePortraitPreview
@Composable
fun TextFieldEditableAndSelectionCompareBoxv2Preview(){
    AppTheme {
        // The horizontal padding is twice the theme corner radius. For example, a radius of 8dp
        // would give 16dp on each side of the fields.
        Box (modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AppTheme.dimens.cornerShapeRadius * 2
            ),
            contentAlignment = Center,
        ){
            // animateContentSize with a low-bouncy spring makes any change in the Column's size
            // animate with a slight overshoot instead of snapping to the new size.
            Column (
                modifier = Modifier
                    .animateContentSize(spring(Spring.DampingRatioLowBouncy)),
                horizontalAlignment = CenterHorizontally
            ){
                TextFieldSelection(
                    label = "title",
                    value = "Bad :(",
                    icon = Icons.Outlined.FileUpload,
                    onClick = {},
                    modifier = Modifier.fillMaxWidth(),
                )
                // Inside the padded Box, fillMaxWidth lets this field and the selection field
                // above take the width left after the side padding.
                TextFieldEditable(
                    label = "title",
                    value = "Health",
                    icon = Icons.Outlined.FileUpload,
                    onValueChange = {},
                    modifier = Modifier.fillMaxWidth(),
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Text
                    )
                )
            }
        }

    }
}
