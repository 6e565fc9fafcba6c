/*
 * Renders the transactions screen from a TransactionsScreenState and forwards user actions to an
 * optional TransactionsViewModel; with a null view model, as in the preview, every click does
 * nothing. The layout is a column: a weighted box holding the top bar, an optional filter section
 * and the list, with a floating add button overlaid at its bottom end, then an optional total row
 * pinned underneath. The add button's measured height is fed back into saved state that pads the
 * list, so its last items can scroll clear of the button. It also maps each DatesPeriod to a label
 * string.
 */
package com.obvovan.ui.list.transactions

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.prilarix.R
import com.obvovan.presentation.Textable
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.BaseList
import com.obvovan.ui.list.BaseListCustomization
import com.obvovan.ui.list.BaseListState
import com.obvovan.ui.list.ScrollIndex
import com.obvovan.ui.list.emptyIfSkeleton
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor
import com.obvovan.ui.list.items.skeletonForTextIfEmpty
import kotlinx.serialization.json.Json

/**
 * Decoding with this configuration tolerates fields the target class does not declare, and
 * encoding writes properties even when they equal their default values.
 */
internal val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

@Composable
internal fun TransactionsScreen(
    screenState: TransactionsScreenState,
    viewModel: TransactionsViewModel?,
) {
    // Holds the measured pixel height of the add-button row further down, not of FilterSection; it
    // starts at 0, so the list gets only gridStep padding until that row is measured, and
    // rememberSaveable keeps the value across configuration changes.
    var filterSectionHeight by rememberSaveable { mutableIntStateOf(0) }
    Column(
        modifier = Modifier.fillMaxSize().windowInsetsPaddingWithStatusBarColor(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives this box all height left after the total row, so the total stays pinned
        // at the bottom while the list fills the rest.
        Box(modifier = Modifier.weight(1.0f)) {
            Column(modifier = Modifier.fillMaxSize()) {
                TopAppBar(
                    title = {
                        Text(
                            modifier = Modifier.fillMaxSize().wrapContentHeight(),
                            text = screenState.title.toPlainString(),
                            style = AppTheme.textStyles.topBar,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            softWrap = false,
                        )
                    },
                    modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                    actions = {
                        if (screenState.displayFastFlowOnTopBar && screenState.addIsPossible) {
                            // Shown only when both flags are true; it calls the same onAddClicked
                            // as the floating button, so both entry points behave identically.
                            IconButton(
                                modifier = Modifier.align(Alignment.CenterVertically),
                                onClick = { viewModel?.onAddClicked() },
                            ) {
                                Icon(Icons.Filled.Add, contentDescription = null)
                            }
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = AppTheme.colors.primaryColor,
                        titleContentColor = AppTheme.colors.onPrimaryColor,
                    ),
                )
                // The filter section exists only when filterPlace is non-null; value changes and
                // subscription requests are routed to the view model.
                if (screenState.filterPlace != null) {
                    FilterSection(
                        filterPlace = screenState.filterPlace!!,
                        initValue = screenState.initialFilterData,
                        selectedValue = screenState.resultFilterData,
                        premiumUser = screenState.isPremiumUser,
                        onValueChange = { viewModel?.onFilterDataChanged(it) },
                        goToSubscription = { viewModel?.goToSubscription(it) },
                    )
                }
                // Turns the pixel height into dp and adds one grid step, e.g. a 168 px row at
                // density 3 gives 56 dp plus gridStep of bottom padding for the list.
                val listPadding = with(LocalDensity.current) {
                    filterSectionHeight.toDp() + AppTheme.dimens.gridStep
                }
                Box(modifier = Modifier) {
                    // A null timestamp is passed as 0L inside ScrollIndex, and each item click is
                    // forwarded to onItemClicked.
                    BaseList(
                        screenState.baseListState,
                        scrollStateIndex = ScrollIndex(screenState.scrollStateIndex, screenState.timestamp ?: 0L),
                        listPadding,
                    ) {
                        viewModel?.onItemClicked(it)
                    }
                }
            }
            // The add row is drawn inside the outer Box after the list column, so it overlays the
            // list at the bottom end instead of taking layout space.
            if (screenState.addIsPossible) {
                // onSizeChanged keeps the largest height ever reported via maxOf, so a smaller
                // later measurement never shrinks the list padding.
                Row(
                    modifier = Modifier
                        .padding(AppTheme.dimens.screenMargin)
                        .align(Alignment.BottomEnd)
                        .onSizeChanged { filterSectionHeight = maxOf(filterSectionHeight, it.height) },
                ) {
                    ExtendedFloatingActionButton(
                        onClick = { viewModel?.onAddClicked() },
                        containerColor = AppTheme.colors.primaryColor,
                        contentColor = AppTheme.colors.onPrimaryColor,
                        text = {
                            Text(stringResource(R.string.Add))
                        },
                        icon = {
                            Icon(Icons.Filled.Add, contentDescription = null)
                        },
                    )
                }
            }
        }
        // The divider is drawn fainter, at alpha 0.1 instead of 0.2, while the screen is in its
        // empty state.
        if (screenState.totalSum != null) {
            HorizontalDivider(
                color = AppTheme.colors.onBackgroundColor.copy(alpha = (if (screenState.empty) 0.1f else 0.2f)),
                modifier = Modifier.padding(horizontal = AppTheme.dimens.screenMargin),
            )
            // horizontalScroll lets a long total scroll sideways instead of wrapping or being
            // clipped.
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .padding(top = AppTheme.dimens.gridStep * 1.5f, bottom = AppTheme.dimens.screenMargin),
            ) {
                // Both texts in this row pass screenState.empty to emptyIfSkeleton and
                // skeletonForTextIfEmpty, so label and amount switch between skeleton and real
                // text together.
                Text(
                    text = stringResource(R.string.TotalColon).emptyIfSkeleton(screenState.empty),
                    style = AppTheme.textStyles.main,
                    modifier = Modifier
                        .skeletonForTextIfEmpty(screenState.empty),
                )
                // emptyIfSkeleton can yield null here, and the elvis falls back to an empty string
                // so Text always receives a String.
                Text(
                    text = screenState.totalSum.toPlainString().emptyIfSkeleton(screenState.empty) ?: "",
                    style = AppTheme.textStyles.main,
                    color = AppTheme.colors.textSecondary,
                    fontWeight = FontWeight.W500,
                    modifier = Modifier
                        .padding(start = AppTheme.dimens.gridStep)
                        .skeletonForTextIfEmpty(screenState.empty),
                )
            }
        }
    }
}

@Composable
internal fun DatesPeriod.nameByPeriod(): String {
    // Used as an expression without else, this when must cover every DatesPeriod value, so adding
    // a value fails compilation until it gets a label; Custom uses the FilterByDate text rather
    // than a period name.
    return when (this) {
        DatesPeriod.Day -> stringResource(R.string.PeriodDay)
        DatesPeriod.Week -> stringResource(R.string.PeriodWeek)
        DatesPeriod.Month -> stringResource(R.string.PeriodMonth)
        DatesPeriod.Year -> stringResource(R.string.PeriodYear)
        DatesPeriod.Custom -> stringResource(R.string.FilterByDate)
    }
}

/**
 * Previews the screen with no view model, no filter section, an empty list with all customization
 * flags false, the floating add button and a total of "100.0 $".
 */
@Preview
@Composable
internal fun TransactionsScreenPreview() {
    AppTheme {
        TransactionsScreen(
            screenState = TransactionsScreenState(
                Textable.plain("Transactions"),
                displayFastFlowOnTopBar = false,
                filterPlace = null,
                addIsPossible = true,
                baseListState = BaseListState(emptyList(), BaseListCustomization(false, false, false, false, false, false, false)),
                isPremiumUser = false,
                totalSum = Textable.plain("100.0 $"),
            ),
            viewModel = null,
        )
    }
}
