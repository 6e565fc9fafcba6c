/*
 * Lays out the home screen as a vertical stack: a main card with the home content, an optional
 * second card for bottom pager pages, then optional advice and message-center banners. Everything
 * shown comes from HomeScreenState, and every user action is forwarded to HomeViewModel. The view
 * model is nullable, so each call is null-safe, and previews pass null so that clicks do nothing.
 * The back press is intercepted only while the full menu is open. Sizes come from AppTheme.dimens,
 * and item padding shrinks in compact mode.
 */
package com.obvovan.ui.home

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor

@Composable
fun HomeScreen(screenState: HomeScreenState, viewModel: HomeViewModel?) {

    val cardShape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)

    val iconSize = AppTheme.dimens.accountIconSize
    // Gives a per-item vertical padding of a quarter of gridStep in compact mode and 0.8 of
    // gridStep otherwise. For example, with an 8dp gridStep this is 2dp versus 6.4dp.
    val padding = AppTheme.dimens.gridStep * if (screenState.customization.compactMode) 0.25f else 0.8f
    val localMod = Modifier
    // Back is handled only while fullMenu is true, and then it goes to the view model. The lambda
    // is remembered by viewModel so a new callback is built only when the view model instance
    // changes.
    BackHandler(enabled = screenState.fullMenu, onBack = remember(viewModel) { { viewModel?.onBackClicked() } })
    Column(localMod.windowInsetsPaddingWithStatusBarColor(AppTheme.colors.underCardsColor)) {
        // Weighted children of a Column are measured after the unweighted ones. So this box gets
        // only the height left over after the banners below, and maxHeight inside it is that
        // remainder.
        BoxWithConstraints(modifier = Modifier
            .fillMaxWidth()
            .weight(1f)) {
            // Caps the main card so that three bottom items still fit below it
            val contentHeight = maxHeight - (iconSize + padding * 2) * 3
            Column {
                // If the menu is collapsed and pager pages exist, the main card's height is capped
                // at contentHeight minus one gridStep and one screenMargin. Otherwise it takes
                // weight 1. For example, with maxHeight 600dp, iconSize 40dp and padding 6.4dp,
                // contentHeight is 600 - 52.8 × 3 = 441.6dp, before those two margins are taken
                // off.
                Card(
                    modifier = (
                            if (!screenState.fullMenu && screenState.bottomPagerSection.pages.isNotEmpty())
                                Modifier.heightIn(max = contentHeight - AppTheme.dimens.gridStep * 1f - AppTheme.dimens.screenMargin * 1f)
                            else
                                Modifier.weight(1f)
                            )
                        .padding(AppTheme.dimens.gridStep * 1.5f),
                    shape = cardShape, elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                    colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardColor)
                ) {
                    // The main card's body receives the same state and view model, so its actions
                    // reach the same handlers as the banners.
                    HomeScreenColumnContent(screenState, viewModel)
                }
                // The pager card exists only when there are pages. With weight 1 it fills whatever
                // the main card leaves free. When the menu is full, both cards carry weight 1 and
                // split the height equally.
                if (screenState.bottomPagerSection.pages.isNotEmpty())
                    Card(
                        modifier = Modifier
                            .padding(horizontal = AppTheme.dimens.gridStep * 1.5f)
                            .padding(bottom = AppTheme.dimens.gridStep * 1.5f)
                            .weight(1f),
                        shape = cardShape, elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.cardColor)
                    ) {
                        HomeScreenCardContent(screenState, viewModel)
                    }
            }
        }
        // The advice banner is drawn only when the state carries an advice item. Its two lines of
        // text come from fixed string resources, not from the item.
        if (screenState.bottomAdviceItem != null) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimens.gridStep * 1.5f)
                    .padding(bottom = AppTheme.dimens.gridStep * 1.5f),
                shape = cardShape, elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                colors = CardDefaults.cardColors(containerColor = AppTheme.colors.primaryColor)
            ) {
                // The Box lets the close icon sit over the top-end corner of the clickable row
                // instead of taking space beside it.
                Box {
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = remember(viewModel, screenState) {
                            {
                                // The click lambda is remembered by both viewModel and
                                // screenState. This way a new state rebuilds it and the current
                                // advice action is sent, not a stale one.
                                viewModel?.onAdviceActionClicked(screenState.bottomAdviceItem.adviceAction)
                            }
                        })
                        .padding(start = AppTheme.dimens.gridStep * 1.5f, end = AppTheme.dimens.gridStep * 1.5f)
                        .padding(vertical = AppTheme.dimens.gridStep * 1.5f),
                        verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f),) {
                            Text(
                                text = stringResource(R.string.premium_advice_line1),
                                color = AppTheme.colors.onPrimaryColor, fontWeight = FontWeight.W500,
                                style = AppTheme.textStyles.main
                            )
                            Text(
                                modifier = Modifier.padding(top = 4.dp),
                                text = stringResource(R.string.premium_advice_line2),
                                color = AppTheme.colors.onPrimaryColor,
                                style = AppTheme.textStyles.main
                            )
                        }
                    }
                    // The close icon has its own clickable, so tapping it dismisses the banner
                    // without triggering the row's advice action. Its low alpha of 0.3 dims it
                    // against the primary color.
                    Image(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                        modifier = Modifier
                            .clickable(onClick = remember(viewModel) { { viewModel?.closeBottomAdvice() } })
                            .align(Alignment.TopEnd)
                            .padding(AppTheme.dimens.gridStep)
                            .alpha(.3f),
                        colorFilter = ColorFilter.tint(AppTheme.colors.onPrimaryColor),
                    )
                }
            }
        }
        // The message-center banner mirrors the advice banner, but it uses the background color
        // and shows the item's message turned into plain text.
        if (screenState.bottomMessageCenterItem != null) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimens.gridStep * 1.5f)
                    .padding(bottom = AppTheme.dimens.gridStep * 1.5f),
                shape = cardShape, elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
                colors = CardDefaults.cardColors(containerColor = AppTheme.colors.backgroundColor)
            ) {
                Box {
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = remember(viewModel, screenState) {
                            {
                                // The whole item is passed on, not just an action, and the lambda
                                // is again re-keyed on screenState so it holds the current item.
                                viewModel?.onBottomMessageCenterActionClicked(screenState.bottomMessageCenterItem)
                            }
                        })
                        .padding(start = AppTheme.dimens.gridStep * 1.5f, end = AppTheme.dimens.gridStep * 1.5f)
                        .padding(vertical = AppTheme.dimens.gridStep * 1.5f),
                        verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f),) {
                            // The extra end padding of screenMargin adds space on the side where
                            // the close icon overlaps the row.
                            Text(
                                modifier = Modifier
                                    .padding(AppTheme.dimens.gridStep)
                                    .padding(end = AppTheme.dimens.screenMargin),
                                text = screenState.bottomMessageCenterItem.message.toPlainString(),
                                style = AppTheme.textStyles.main
                            )
                        }
                    }
                    // This dismiss button calls a separate view model method from the advice
                    // banner's. It is drawn with alpha 0.2 in the primary text color.
                    Image(
                        imageVector = Icons.Default.Close,
                        contentDescription = null,
                        modifier = Modifier
                            .clickable(onClick = remember(viewModel) { { viewModel?.closeBottomMessageCenterWarning() } })
                            .align(Alignment.TopEnd)
                            .padding(AppTheme.dimens.gridStep)
                            .alpha(.2f),
                        colorFilter = ColorFilter.tint(AppTheme.colors.textPrimary),
                    )
                }
            }
        }
    }
}


/**
 * This preview renders the default state with no view model, so every click in it is a no-op.
 */
@Preview
@Composable
fun HomeScreenDefaulPreview() {
    AppTheme {
        HomeScreen(HomeScreenState.DEFAULT_STATE, null)
    }
}
/**
 * This preview renders the state meant to show all items, again without a view model, so the cards
 * and banners can be checked together.
 */
@Preview
@Composable
fun HomeScreenDefaulAllItemsPreview() {
    AppTheme {
        HomeScreen(HomeScreenState.DEFAULT_ALL_STATE, null)
    }
}
