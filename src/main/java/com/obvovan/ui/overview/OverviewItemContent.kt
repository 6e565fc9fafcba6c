package com.obvovan.ui.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import com.obvovan.theme.AppTheme
import com.prilarix.R

/**
 * Emits the configuration entry of the overview list, or nothing at all when only menu items are
 * shown.
 */
private class OverviewItemContent(
    private val screenState: OverviewScreenState,
    private val viewModel: OverviewViewModel?
) : @Composable LazyItemScope.() -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // When justMenuItems is true this item emits no content and takes no space in the list.
        if (!screenState.justMenuItems) OverviewCard {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // With a null viewModel the row still shows click feedback, but the click
                        // has no effect.
                        viewModel?.onConfigurationClicked()
                    }
                    .padding(AppTheme.dimens.screenMargin),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The clickable row merges its children's semantics, so the text beside the icon
                // labels it for accessibility.
                Image(
                    imageVector = Icons.Default.Settings,
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(
                        color = AppTheme.colors.onBackgroundColor.copy(
                            alpha = 0.5f
                        )
                    )
                )
                // The start padding of one gridStep keeps the text apart from the icon.
                Text(
                    text = stringResource(R.string.dashboard_configuration),
                    modifier = Modifier
                        .padding(
                            start = AppTheme.dimens.gridStep
                        ),
                    style = AppTheme.textStyles.main
                )
            }
        }
    }
}
