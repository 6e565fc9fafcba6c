/*
 * Shows a title, an optional lock icon and a checkbox in one row that acts as a single click
 * target calling onClicked. The caller owns checked and must update it there; locked changes only
 * the icon and colors and does not block clicks.
 */
package com.obvovan.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme

@Suppress("LongParameterList")
@Composable
fun TextableCheckBox(
    title: String,
    checked: Boolean,
    locked: Boolean = false,
    verticalPadding: Dp = AppTheme.dimens.screenMargin,
    style: TextStyle = AppTheme.textStyles.main,
    onClicked: () -> Unit
) {
    // clickable comes before both paddings, so the touch area and ripple also cover the padded
    // margins.
    Row(
        modifier = Modifier
            .clickable { onClicked() }
            .padding(vertical = verticalPadding)
            .padding(horizontal = AppTheme.dimens.screenMargin),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all spare width, pushing the icon and checkbox to the end
        // edge.
        Text(
            modifier = Modifier.weight(1f)
                .padding(end = AppTheme.dimens.gridStep),
            text = title,
            style = style
        )
        if (locked) {
            Icon(
                imageVector = Icons.Default.Lock,
                contentDescription = null,
                modifier = Modifier.padding(end = AppTheme.dimens.gridStep)
                    .size(18.dp),
                tint = AppTheme.colors.premiumOnBackground
            )
        }
        // With onCheckedChange null the checkbox takes no input itself, so taps go through the
        // row's clickable.
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            colors = CheckboxDefaults.colors(
                if (locked) {
                    AppTheme.colors.premiumOnBackground
                } else {
                    AppTheme.colors.primaryOptimized
                }
            )
        )
    }
}
