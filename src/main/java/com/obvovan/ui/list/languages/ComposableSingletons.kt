/*
 * Holds the top-bar content for the languages screen as composable lambdas in a singleton object,
 * so the same lambda instances are reused on every recomposition. The bar lambda takes the title
 * lambda as its title slot. The title shows the localized select-language text on a single line
 * and cuts off overflow with an ellipsis.
 */
package com.obvovan.ui.list.languages

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.prilarix.R
import com.obvovan.theme.AppTheme

@OptIn(ExperimentalMaterial3Api::class)
object ComposableSingletonsLanguagesScreenKt {
    // Title shown in the languages top bar
    internal val titleLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.SelectLanguage),
            modifier = Modifier.fillMaxSize().wrapContentHeight(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.textStyles.topBar,
        )
    }

    /**
     * The bar is capped at the theme's top-bar height, and it takes its container and title colors
     * from the theme's primary and on-primary pair.
     */
    internal val topBarLambda: @Composable () -> Unit = {
        TopAppBar(
            title = titleLambda,
            modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = AppTheme.colors.primaryColor,
                titleContentColor = AppTheme.colors.onPrimaryColor
            )
        )
    }
}
