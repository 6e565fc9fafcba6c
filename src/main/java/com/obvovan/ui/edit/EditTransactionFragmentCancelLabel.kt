/*
 * Supplies the Cancel button label as a RowScope lambda, so it can be placed directly as a
 * button's row content.
 */
package com.obvovan.ui.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obvovan.theme.AppTheme
import com.prilarix.R

object EditTransactionFragmentCancelLabel {
    /**
     * Text style and color come from AppTheme, the same ones the OK label uses.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                R.string.Cancel
            ),
            style = AppTheme.textStyles.main,
            color = AppTheme.colors.textButton,
        )
    }
}
