/*
 * Supplies the OK button label as a RowScope lambda for use as a button's row content.
 */
package com.obvovan.ui.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obvovan.theme.AppTheme
import com.prilarix.R

object EditTransactionFragmentOkLabel {
    /**
     * The string resource is resolved at composition, so the label follows the current locale.
     */
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(
                R.string.Ok
            ),
            style = AppTheme.textStyles.main,
            color = AppTheme.colors.textButton,
        )
    }
}
