/*
 * Renders the settings menu as one card holding a scrolling list of tappable text rows, with
 * separators worked out from `Divider` markers in a flat list. `getDefaultSettingsItems` builds
 * that list: `SettingsItem` entries split into groups by `Divider.Strong`, with the rating row
 * added only once enough transactions exist. `SettingsScreen` walks the list by index. Each
 * `SettingsItem` row looks one slot ahead to choose a thick group line or a thin item line, and
 * `Divider` entries draw nothing themselves. A tap on any row passes that item to
 * `SettingsNavigator.onSettingsItemClicked`, and `nameResId` supplies each row's label.
 */
package com.obvovan.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.StarRate
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.Divider
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor

/**
 * The `when` below has no `else`, so an element that is neither a `Divider` nor a `SettingsItem`
 * still takes a lazy slot but draws nothing. The look-ahead for separators reads
 * `settingsElements` directly, so a row's line depends on its neighbour in this exact list.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    settingsElements: List<Any>,
    settingsNavigator: SettingsNavigator
) {
    Box(
        modifier = Modifier
            .windowInsetsPaddingWithStatusBarColor(AppTheme.colors.underCardsColor),
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            // `heightIn(max = ...)` caps the bar at the theme's `topAppBarHeight` and lets it be
            // shorter, not forced to that height.
            TopAppBar(
                title = { Text("Settings") },
                modifier = Modifier
                    .heightIn(max = AppTheme.dimens.topAppBarHeight),
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor
                )
            )

            // The rounded shape is built once here and used only for the card.
            val shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)

            Column(
                modifier = Modifier.fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The card fills the space left under the app bar, inset by one and a half grid
                // steps on every side.
                Card(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(AppTheme.dimens.gridStep * 1.5f),
                    shape = shape,
                    colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardColor),
                    elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
                ) {
                    // The vertical content padding of one grid step keeps the first and last rows
                    // off the card's rounded edges while they still scroll.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(vertical = AppTheme.dimens.gridStep)
                    ) {
                        // `itemsIndexed` is used because the separator logic below needs the
                        // position to peek at the next element. `Divider` entries still use up an
                        // index.
                        itemsIndexed(settingsElements) { index, element ->
                            when (element) {
                                is Divider -> {
                                    // Drawn by the preceding item as a thicker line
                                }

                                is SettingsItem -> {
                                    val item = element
                                    // Only the rating entry gets the special row with trailing
                                    // stars. Every other item falls through to the plain text row.
                                    if (item == SettingsItem.RateTheApp) {
                                        // `clickable` comes before the end padding, so the padded
                                        // strip on the right also reacts to taps.
                                        Row(
                                            modifier = Modifier
                                                .clickable {
                                                    settingsNavigator.onSettingsItemClicked(item)
                                                }
                                                .padding(end = AppTheme.dimens.screenMargin),
                                            verticalAlignment = Alignment.CenterVertically
                                        ) {
                                            // With `weight(1f)` the label takes all the width the
                                            // stars don't need, which pushes the five icons to the
                                            // end of the row.
                                            Text(
                                                text = stringResource(item.nameResId()),
                                                style = AppTheme.textStyles.main,
                                                modifier = Modifier
                                                    .weight(1f)
                                                    .padding(AppTheme.dimens.screenMargin)
                                            )

                                            // Five star icons are drawn only as decoration. A null
                                            // `contentDescription` keeps accessibility services
                                            // from reading them out.
                                            repeat(5) {
                                                Icon(
                                                    imageVector = Icons.Default.StarRate,
                                                    contentDescription = null,
                                                    modifier = Modifier.size(20.dp),
                                                    tint = AppTheme.colors.primaryOptimized
                                                )
                                            }
                                        }
                                    } else {
                                        // The order `fillMaxWidth`, then `clickable`, then
                                        // `padding` makes the whole full-width padded area the tap
                                        // target, not just the glyphs.
                                        Text(
                                            text = stringResource(item.nameResId()),
                                            style = AppTheme.textStyles.main,
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .clickable { settingsNavigator.onSettingsItemClicked(item) }
                                                .padding(AppTheme.dimens.screenMargin)
                                        )
                                    }

                                    // A thicker line closes a group, a thin one separates items
                                    if (settingsElements.getOrNull(index + 1) is Divider) {
                                        // Reached when the next element is a `Divider`. For
                                        // example, `Language` at index 2 is followed by
                                        // `Divider.Strong` at index 3, so it gets this 1.5× thick,
                                        // more opaque line with 4.dp of space above and below.
                                        HorizontalDivider(
                                            modifier = Modifier.padding(vertical = 4.dp),
                                            thickness = DividerDefaults.Thickness * 1.5f,
                                            color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f)
                                        )
                                    } else {
                                        // Also taken for the final element, because `getOrNull`
                                        // returns null past the end. In the default list,
                                        // `PrivacyPolicy` is last and gets this thin line.
                                        HorizontalDivider(
                                            color = AppTheme.colors.onBackgroundColor.copy(
                                                alpha = 0.1f
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Order matters, because the screen decides which lines close a group from adjacency. The last
 * group has no trailing `Divider.Strong`, so its final row ends with a thin line. The list has 13
 * entries, or 14 with the rating row.
 */
fun getDefaultSettingsItems(transactionsCount: Int): List<Any> {
    return buildList {
        add(SettingsItem.Appearance)
        add(SettingsItem.MainMenuComponents)
        add(SettingsItem.Language)
        add(Divider.Strong)

        add(SettingsItem.UserSettings)
        add(SettingsItem.SetPassword)
        add(SettingsItem.Reminder)
        add(Divider.Strong)

        add(SettingsItem.ExportAndImport)
        add(SettingsItem.SelectiveDataCleaning)
        add(Divider.Strong)

        add(SettingsItem.PremiumVersion)
        add(SettingsItem.RecommendToFriends)
        // The threshold is inclusive: a count of 15 adds `RateTheApp` between `RecommendToFriends`
        // and `PrivacyPolicy`, while 14, zero or a negative count leaves it out.
        if (transactionsCount >= 15) {
            add(SettingsItem.RateTheApp)
        }
        add(SettingsItem.PrivacyPolicy)
    }
}

/**
 * Because this `when` is an expression with no `else`, the compiler demands a branch for every
 * `SettingsItem`. Adding a new item means adding its label string here.
 */
private fun SettingsItem.nameResId(): Int =
    when (this) {
        SettingsItem.Appearance -> R.string.SettingAppTheme
        SettingsItem.MainMenuComponents -> R.string.SettingMainMenuComponents

        SettingsItem.Language -> R.string.SelectLanguage
        SettingsItem.UserSettings -> R.string.UserSetting
        SettingsItem.SetPassword -> R.string.SetPasswordTitle
        SettingsItem.Reminder -> R.string.Reminder
        SettingsItem.ExportAndImport -> R.string.ExportImport
        SettingsItem.SelectiveDataCleaning -> R.string.SelectiveDataCleaning
        SettingsItem.PremiumVersion -> R.string.SubscriptionInfo
        SettingsItem.RecommendToFriends -> R.string.RecomendationToFriends
        SettingsItem.RateTheApp -> R.string.RateIt
        SettingsItem.PrivacyPolicy -> R.string.PrivacyPolicy
    }


/**
 * Passes a count of 50 so the preview includes the star row, and uses a navigator whose click
 * handler does nothing.
 */
@Composable
@Preview(showBackground = true)
private fun SettingsScreenPreview() {
    AppTheme {
        SettingsScreen(
            settingsElements = getDefaultSettingsItems(50),
            settingsNavigator = object : SettingsNavigator {
                override fun onSettingsItemClicked(item: SettingsItem) {}
            }
        )
    }
}
