/*
 * Shows a repeat type's localized name as text, resolving its string resource through nameResId
 * and using the app's main text style.
 */
package com.obvovan.ui.edit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obvovan.domain.RepeatType
import com.obvovan.presentation.nameResId
import com.obvovan.theme.AppTheme

@Composable
internal fun RepeatTypeLabel(repeatType: RepeatType) {
    Text(
        text = stringResource(repeatType.nameResId()),
        style = AppTheme.textStyles.main,
    )
}
