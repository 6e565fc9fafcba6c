/*
 * Renders a tappable, read-only field that looks like an outlined text input: a rounded, bordered
 * row shows the value, or the label as a faded placeholder when the value is empty. The row can
 * have a leading drawable and a trailing vector icon. When a value is present, a small label chip
 * is drawn over the row's top-left edge. The error flag animates the background and border colours
 * and changes the trailing icon's tint. Three previews render filled, stacked and empty variants
 * inside AppTheme.
 */
package com.obvovan.presentation

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor

/**
 * The default modifier carries only an 8.dp top padding, so any modifier passed in replaces that
 * spacing. onClick is the only interaction, and the value is never edited here.
 */
@Composable
fun TextFieldSelection(
    modifier: Modifier = Modifier.padding(top = 8.dp),
    label: String,
    value: String,
    @DrawableRes iconResId: Int? = null,
    isError: Boolean = false,
    icon: ImageVector? = null,
    iconSize: Dp = 24.dp,
    onClick: () -> Unit,
    startPadding: Dp = AppTheme.dimens.screenMargin,
    trailingSpace: Dp = AppTheme.dimens.screenMargin,
){
    // TopStart alignment stacks the row and the chip from the same corner. The chip is declared
    // later, so it draws on top of the row's border.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Converts the main text size from sp to dp using the current density. Half of it plus
        // 4.dp pushes the row down so the chip overlaps the border. For example, 16.sp at scale 1
        // gives 16.dp, so the row starts 12.dp below the box top.
        val spHeight = with(LocalDensity.current) { AppTheme.textStyles.main.fontSize.toDp() }
        // Fades over 300 ms between warningBg on error and transparent otherwise, so the error
        // state eases in instead of snapping.
        val itemBackgroundColor by animateColorAsState(
            targetValue = if (isError) AppTheme.colors.warningBg else Color.Transparent,
            animationSpec = tween(300, easing = LinearOutSlowInEasing),
            label = "color"
        )
        val borderColor by animateColorAsState(
            targetValue = if (!isError) {
                // Blends 40% onBackground over 20% primary into a single muted colour for the idle
                // border.
                AppTheme.colors.onBackgroundColor.copy(alpha = 0.4f).compositeOver(AppTheme.colors.primaryColor.copy(alpha = 0.2f))
            } else {
                // Uses Material3's outlined text field error colour, so error borders match those
                // of ordinary text fields.
                OutlinedTextFieldDefaults.colors().errorIndicatorColor
            },
            animationSpec = tween(300, easing = LinearOutSlowInEasing),
            label = "color"
        )
        // Modifier order matters. Outer padding and the top offset come first, then the minimum
        // height. Background and border share one rounded shape. Clipping comes before clickable,
        // so the ripple stays inside the corners. The inner padding comes last, so the whole
        // bordered area is the click target.
        Row(modifier = Modifier
            .fillMaxWidth()
            .padding(start = startPadding, end = trailingSpace)
            .padding(top = spHeight / 2 + 4.dp)
            .defaultMinSize(minHeight = 48.dp)
            .background(
                color = itemBackgroundColor,
                shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
            )
            .border(
                width = TextFieldCustomizations.unfocusedBorderThickness,
                color = borderColor,
                shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
            )
            .clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
            .clickable(enabled = true, onClick = onClick)
            .padding(vertical = 12.dp)
            .padding(start = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
            ) {
            // Decorative image at 84% of accountIconSize, drawn only when a resource id is given.
            if(iconResId != null){
                Image(
                    painter = painterResource(iconResId),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(AppTheme.dimens.accountIconSize * 0.84f)
                )
            }

            // weight(1f) fills the free width and pushes any trailing icon to the end. An empty
            // value shows the label at 60% alpha with wider letter spacing, so it reads as a
            // placeholder.
            Text(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                text = if (value.isNotEmpty()) value else label,
                style = if(value.isEmpty()) AppTheme.textStyles.main.copy(
                    color = AppTheme.textStyles.main.color.copy(alpha = 0.6f),
                    letterSpacing = 0.5.sp,
                ) else AppTheme.textStyles.main,
                )
            // The trailing icon supplies the row's end spacing through its 12.dp end padding, and
            // it takes the error colour when isError is set.
            if(icon != null){
                Icon(
                    modifier = Modifier
                        .padding(start = 4.dp, end = 12.dp)
                        .size(iconSize),
                    imageVector = icon,
                    contentDescription = null,
                    tint = if (isError)
                        OutlinedTextFieldDefaults.colors().errorIndicatorColor
                    else AppTheme.colors.textButton)
            }
        }
        // Drawn only for a non-empty value, because an empty value already shows the label inside
        // the row. The chip has no vertical offset, so it sits at the box top, above the row's top
        // edge.
        if (value.isNotEmpty()) {
            // The chip's start inset is screenMargin + startPadding - 6.dp. With both at
            // 16.dp the chip begins at 26.dp, which is 10.dp inside the row's left edge.
            Box(
                modifier = Modifier
                    .padding(start = AppTheme.dimens.screenMargin)
                    .padding(start = startPadding - 6.dp)
                    .background(
                        color = customBackgroundColor(),
                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius * .5f)
                    )
                    .padding(horizontal = 4.dp)
                    .defaultMinSize(minHeight = 24.dp)
            ) {
                // Centers the label text within the chip's minimum 24.dp height.
                Text(
                    modifier = Modifier.align(Alignment.Center),
                    text = label,
                    letterSpacing = 0.38.sp,
                    style = AppTheme.textStyles.label
                )
            }
        }
    }
}

/**
 * Filled state with no icons, showing the value in the row and the label in the chip.
 */
@Composable
@Preview()
fun TextFieldSelectionPreview() {
    AppTheme {
        TextFieldSelection(
            label = "Accounts",
            value = "Bank",
            icon = null,
            onClick = {}
        )
    }
}

/**
 * Stacks three fields on the app background below a 200.dp spacer; only the first has a leading
 * drawable.
 */
@Composable
@Preview()
fun TextFieldEditableAndSelectionComparev3Preview() {
    AppTheme {
        Column (
            modifier = Modifier
                .background(color = AppTheme.colors.backgroundColor),
        ) {
            Spacer(Modifier.height(200.dp))
            TextFieldSelection(
                label = "Accounts",
                value = "Bank",
                iconResId = R.drawable.purse_icon,
                onClick = {}
            )

            TextFieldSelection(
                label = "Category",
                value = "income",
                icon = null,
                onClick = {}
            )

            TextFieldSelection(
                label = "Category",
                value = "expenses",
                icon = null,
                onClick = {}
            )
        }
    }

}

/**
 * Empty value, so the label appears as a faded placeholder and no chip is drawn.
 */
@Composable
@Preview()
fun TextFieldSelectionEmptyPreview() {
    AppTheme{
        TextFieldSelection(
            label = "Account name",
            value = "",
            icon = null,
            onClick = {}
        )
    }
}
