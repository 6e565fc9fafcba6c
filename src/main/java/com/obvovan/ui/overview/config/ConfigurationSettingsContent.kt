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

/**
 * Acts as a LazyColumn item block. The view model is nullable, so every click handler below does
 * nothing when it is null.
 */
private class ConfigurationSettingsContent(
    private val configurationScreenState: OverviewConfigSettings,
    private val viewModel: OverviewConfigViewModel?,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        with(scope) {
            HorizontalDivider(
                modifier = Modifier.padding(
                    vertical = AppTheme.dimens.screenMargin
                ),
                thickness = 1.dp,
                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f),
            )
            TextableCheckBox(
                text = stringResource(R.string.show_bottom_pager),
                isChecked = configurationScreenState.showBottomPager,
                textStyle = AppTheme.textStyles.mainBold
            ) {
                viewModel?.onShowBottomMenuPagerClicked()
            }
            // The height slider and the page-type list appear only while the bottom pager is on.
            // Their saved values are kept when it is off.
            if (configurationScreenState.showBottomPager) {
                // The label shows the fraction as a rounded percent. For example, 0.333 shows as
                // "33%", and the range ends show as "10%" and "75%".
                TextableSliderWithValue(
                    text = stringResource(R.string.height_in_percents),
                    sliderValue = configurationScreenState.bottomPagerHeightPercent,
                    sliderValueRange = 0.1f..0.75f,
                    sliderValueText = "${(100 * configurationScreenState.bottomPagerHeightPercent).roundToInt()}%",
                    steps = 63,
                    sliderStartPadding = AppTheme.dimens.screenMarginDecreased,
                    sliderEndPadding = AppTheme.dimens.halfOfGridStep,
                    onValueChange = { newValue -> viewModel?.onBottomPagerHeightChanged(newValue) }
                )
                // Adds one checkbox per PageType in declaration order. A type is checked when
                // bottomPageTypes contains it, so new enum entries appear here automatically.
                PageType.entries.forEach { type ->
                    TextableCheckBox(
                        text = type.showName(),
                        isChecked = configurationScreenState.bottomPageTypes.contains(type),
                        startPadding = AppTheme.dimens.gridStep,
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
                text = stringResource(R.string.use_primary_color_for_icons),
                isChecked = configurationScreenState.usePrimaryColorForIcons,
                textStyle = AppTheme.textStyles.mainBold
            ) {
                viewModel?.onUserPrimaryColorForIconsClicked()
            }
        }
    }
}
