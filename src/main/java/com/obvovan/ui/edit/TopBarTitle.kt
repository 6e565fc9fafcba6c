/*
 * Renders the screen title as a single line in the top bar text style, converting the state's
 * title to a plain string first and ellipsizing anything longer.
 */
package com.obvovan.ui.edit

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme

@Composable
internal fun TopBarTitle(screenState: EditTransactionScreenState) {
    Text(
        text = screenState.title.toPlainString(),
        modifier = Modifier
            .fillMaxSize()
            .wrapContentHeight(),
        style = AppTheme.textStyles.topBar,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}
