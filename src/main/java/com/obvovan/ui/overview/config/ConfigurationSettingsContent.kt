/*
 * Renders the configuration settings block inside a lazy list item. It shows a divider, then a
 * bold checkbox that toggles the bottom pager. Only while the pager is shown, it adds a height
 * slider and one checkbox per page type. It ends with another divider and a bold checkbox for
 * primary-colored icons. Every control reads its state from the settings object and reports taps
 * to the view model; if the view model is null, the controls still render but changing them does
 * nothing.
 */
package com.obvovan.ui.overview.config

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obvovan.presentation.TextableCheckBox
import com.obvovan.presentation.TextableSliderWithValue
import com.obvovan.theme.AppTheme
import com.obvovan.ui.home.PageType

import com.prilarix.R

import kotlin.math.roundToInt

@Composable
internal fun LazyItemScope.ConfigurationSettingsContent(
    configurationScreenState: OverviewConfigSettings,
    viewModel: OverviewConfigViewModel?,
) {
    HorizontalDivider(
        modifier = Modifier.padding(
            vertical = AppTheme.dimens.screenMargin
        ),
        thickness = 1.dp,
        color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f),
    )
    TextableCheckBox(
        title = stringResource(R.string.show_bottom_pager),
        checked = configurationScreenState.showBottomPager,
        style = AppTheme.textStyles.mainBold
    ) {
        viewModel?.onShowBottomMenuPagerClicked()
    }
    // The slider and the page-type boxes leave the composition as soon as showBottomPager turns
    // false.
    if (configurationScreenState.showBottomPager) {
        // The value is a fraction between 0.1 and 0.75, shown as a rounded percent; for example,
        // 0.333 times 100 gives 33.3, displayed as 33%.
        TextableSliderWithValue(
            text = stringResource(R.string.height_in_percents),
            value = configurationScreenState.bottomPagerHeightPercent,
            range = 0.1f..0.75f,
            valueToDisplay = "${(100 * configurationScreenState.bottomPagerHeightPercent).roundToInt()}%",
            steps = 64,
            onValueChanged = { newValue -> viewModel?.onBottomPagerHeightChanged(newValue) }
        )
        // Every PageType entry gets a row, checked when the settings already list it among the
        // bottom pages.
        PageType.entries.forEach { type ->
            TextableCheckBox(
                title = showName(type),
                checked = configurationScreenState.bottomPageTypes.contains(type),
            ) {
                viewModel?.onShowBottomPageTypeClicked(type)
            }
        }
    }
    HorizontalDivider(
        modifier = Modifier.padding(
            vertical = AppTheme.dimens.screenMargin
        ),
        thickness = 1.dp,
        color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f),
    )
    TextableCheckBox(
        title = stringResource(R.string.use_primary_color_for_icons),
        checked = configurationScreenState.usePrimaryColorForIcons,
        style = AppTheme.textStyles.mainBold
    ) {
        viewModel?.onUserPrimaryColorForIconsClicked()
    }
}
