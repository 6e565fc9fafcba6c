/*
 * Lays out an edit icon followed by the localized edit label inside the caller's Row, because the
 * RowScope receiver places both children in that row. Text size and spacing come from the app
 * theme's dimensions.
 */
package com.obvovan.ui.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme
import com.prilarix.R

@Composable
fun RowScope.ViewScreenEditButtonContent() {
    // Padding modifiers add up, so the icon gets gridStep on every side plus 2.dp more above and
    // below.
    Icon(
        imageVector = Icons.Default.Edit,
        contentDescription = null,
        modifier = Modifier
            .padding(AppTheme.dimens.gridStep)
            .padding(vertical = 2.dp),
        tint = AppTheme.colors.onPrimaryColor
    )
    // The label is read from string resources during composition, so it follows the current
    // configuration's language.
    Text(
        stringResource(R.string.edit),
        modifier = Modifier
            .padding(horizontal = AppTheme.dimens.screenMargin)
            .padding(vertical = AppTheme.dimens.buttonVerticatalPadding),
        fontSize = AppTheme.dimens.fontSizeButton
    )
}
