/*
 * Renders the app's language picker as a card holding a scrolling list under a top bar. The screen
 * takes a prepared LanguagesScreenState and looks up each locale's display name from its string
 * resource. It sorts the locales by that name and draws one row per locale, with a check mark on
 * the row whose code matches the selected language. A tap on a row goes to the view model's
 * onLocaleClicked; with a null view model the rows still show but taps do nothing.
 */
package com.obvovan.ui.list.languages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor

@Composable
fun LanguagesScreen(
    screenState: LanguagesScreenState,
    viewModel: LanguagesViewModel?,
) {
    // Scaffold reports the top bar's space through paddingValues, and the Column below applies it
    // so the list starts under the bar.
    Scaffold(
        topBar = { LanguagesTopBar() },
        modifier = Modifier
            .fillMaxSize()
            .windowInsetsPaddingWithStatusBarColor(AppTheme.colors.underCardsColor)
    ) { paddingValues ->
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .background(AppTheme.colors.underCardsColor)
                .padding(paddingValues)
        ) {
            Card(
                shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardColor),
                elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(AppTheme.dimens.gridStep * 1.5f)
            ) {
                // The context is read here because the remember lambda is not composable, so
                // stringResource cannot be called inside it and context.getString is used instead.
                val context = LocalContext.current
                // Resolve each locale's display name once and sort alphabetically by it
                val localeNamesMap = remember {
                    // remember has no keys, so this list is built only once while the composable
                    // stays in the composition. A later screenState with other locales, or a
                    // change of device language, is not picked up until the screen leaves and
                    // re-enters.
                    screenState.locales
                        .map { it.copy(localeName = context.getString(it.localeNameResId)) }
                        .sortedBy { it.localeName }
                }
                LazyColumn(
                    contentPadding = PaddingValues(vertical = AppTheme.dimens.gridStep),
                    modifier = Modifier.fillMaxSize()
                ) {
                    // No key is passed, so rows are matched to items by their position in the
                    // sorted list.
                    items(localeNamesMap) { locale ->
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    viewModel?.onLocaleClicked(locale)
                                }
                        ) {
                            // The name was filled in by the mapping above; the resource lookup
                            // only runs if that name is null.
                            val localeName = locale.localeName
                                ?: stringResource(locale.localeNameResId)
                            Text(
                                text = localeName,
                                style = AppTheme.textStyles.main,
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(AppTheme.dimens.screenMargin)
                            )

                            // The match ignores case, so a selectedLanguage of "EN" checks the row
                            // with code "en". If no code matches, no row shows a check; if several
                            // rows share the matching code, each of them shows one.
                            if (screenState.selectedLanguage.equals(
                                    other = locale.localeCode,
                                    ignoreCase = true
                                )
                            ) {
                                // A null contentDescription leaves the check icon out of
                                // screen-reader output.
                                Icon(
                                    imageVector = Icons.Default.Check,
                                    contentDescription = null,
                                    tint = AppTheme.colors.onBackgroundColor,
                                    modifier = Modifier.padding(horizontal = AppTheme.dimens.screenMargin)
                                )
                            }
                        }
                        // A divider follows every row, including the last, drawn at 10% opacity.
                        HorizontalDivider(
                            color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.1f)
                        )
                    }
                }
            }
        }
    }
}
