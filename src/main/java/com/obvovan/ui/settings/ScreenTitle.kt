package com.obvovan.ui.settings

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.obvovan.theme.AppTheme

/**
 * The title of a settings screen's top bar: one line in the top bar style, cut with an ellipsis.
 */
@Composable
fun ScreenTitle(text: String) {
    Text(
        modifier = Modifier.fillMaxSize().wrapContentHeight(),
        text = text,
        style = AppTheme.textStyles.topBar,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
    )
}
