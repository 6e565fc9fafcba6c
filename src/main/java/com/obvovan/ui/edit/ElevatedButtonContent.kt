/*
 * Renders the contents of a save button: a check icon that is always shown, followed by a save
 * label only while imeVisible is false. The outer row animates its size, so the button resizes
 * smoothly when the label appears or disappears.
 */
package com.obvovan.ui.edit

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.theme.AppTheme

/**
 * The flag is fixed per instance, so callers toggle the label by composing with a new instance.
 */
class ElevatedButtonContent(
    private val imeVisible: Boolean
) {
    @Composable
    operator fun RowScope.invoke() {
        // The 200 ms tween resizes the row when the label is added or removed, instead of jumping.
        Row(
            modifier = Modifier.animateContentSize(animationSpec = tween(durationMillis = 200)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier
                    .padding(all = AppTheme.dimens.gridStep)
                    .padding(vertical = 2.dp),
                imageVector = Icons.Default.CheckCircleOutline,
                contentDescription = null,
                tint = AppTheme.colors.onPrimaryColor
            )
            // While imeVisible is true, only the icon remains.
            if (!imeVisible) {
                Text(
                    modifier = Modifier
                        .animateContentSize()
                        .padding(horizontal = AppTheme.dimens.screenMargin)
                        .padding(vertical = AppTheme.dimens.buttonVerticatalPadding),
                    text = stringResource(R.string.save),
                    fontSize = AppTheme.dimens.fontSizeButton,
                )
            }
        }
    }
}
