/*
 * Supplies the content for an edit button: a filled edit icon followed by the localized edit
 * label, spaced with AppTheme dimens. Because the lambda extends RowScope, it can only be invoked
 * inside a Row, for example a button's content slot.
 */
package com.obvovan.ui.list.accounts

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

import com.prilarix.R
import com.obvovan.theme.AppTheme

/**
 * The icon gets gridStep padding on every side plus 2.dp more above and below. The text gets
 * screenMargin at start and end plus buttonVerticatalPadding vertically, and uses fontSizeButton.
 * No text color is set, so the label takes the inherited content color, while the icon is tinted
 * onPrimaryColor. The icon has no content description, so the text is its only label.
 */
val editButtonLambda: @Composable RowScope.() -> Unit
    @Composable
    get() =
        {
            Icon(
                Icons.Default.Edit, contentDescription = null,
                modifier = Modifier
                    .padding(AppTheme.dimens.gridStep)
                    .padding(
                        vertical = 2.dp,
                        horizontal = 0.dp
                    )
                ,
                tint = AppTheme.colors.onPrimaryColor
            )
            Text(
                modifier = Modifier
                    .padding(
                        start = AppTheme.dimens.screenMargin,
                        end = AppTheme.dimens.screenMargin
                    )
                    .padding(
                        vertical = AppTheme.dimens.buttonVerticatalPadding,
                        horizontal = 0.dp
                    )
                ,
                text = stringResource(R.string.edit), fontSize = AppTheme.dimens.fontSizeButton)
        }
