/*
 * Draws the overview screen: a scrolling list of cards, each chosen by its item's kind, then a
 * footer, and below the list a divider, a bottom pager, an advice card and a message center, each
 * shown only when the state holds it. When showMenuItemAsDrawer is set, that content sits inside a
 * modal navigation drawer and a Scaffold whose top bar opens the drawer; otherwise it is drawn
 * directly with status-bar padding. State flows one way, from OverviewScreenState into the
 * composables, and user actions go to the nullable OverviewViewModel. Every call on the model is
 * made through a safe call, so a null model, as in the preview, turns actions into no-ops.
 */
package com.obvovan.ui.overview

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.remember
import com.obvovan.ui.overview.items.AccountsCard
import com.obvovan.ui.overview.items.BalancesCard
import com.obvovan.ui.overview.items.BudgetsCard
import com.obvovan.ui.overview.items.DayBarsCard
import com.obvovan.ui.overview.items.RecentTransactionsCard
import com.obvovan.ui.overview.items.SoonestTransactionsCard
import com.obvovan.ui.overview.items.TopExpensesCard
import kotlinx.coroutines.CoroutineScope
import com.obvovan.domain.Currency
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.BudgetItemData
import com.obvovan.ui.list.items.BudgetMainInfo
import com.obvovan.ui.list.items.defaultBudgetForPreview

/**
 * Chooses between the drawer layout and the plain layout. Both end in OverviewScreenInner, so the
 * cards look the same either way.
 */
@Composable
fun OverviewScreen(
    screenState: OverviewScreenState,
    viewModel: OverviewViewModel?
) {
    // Remembered across recompositions and shared by the drawer, its content and the top bar, so
    // opening from the icon and closing from the content act on one state.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    // DrawerState's open and close are suspend functions, so the top bar and drawer content need a
    // scope tied to this composition to call them.
    val scope = rememberCoroutineScope()
    if (screenState.showMenuItemAsDrawer) {
        // The drawer sheet is inset by the system bars and scrolls vertically, so a long menu
        // stays reachable.
        ModalNavigationDrawer(
            drawerContent = {
                ModalDrawerSheet(
                    modifier = Modifier
                        .windowInsetsPadding(WindowInsets.systemBars)
                        .fillMaxHeight()
                        .verticalScroll(rememberScrollState()),
                    drawerContainerColor = AppTheme.colors.backgroundColor
                ) {
                    // Receives the same scope and drawer state as the top bar.
                    OverviewDrawerContent(
                        screenState,
                        scope,
                        drawerState
                    )
                }
            },
            drawerState = drawerState,
            content = {
                Scaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPaddingWithStatusBarColor(
                            AppTheme.colors.underCardsColor
                        ),
                    topBar = {
                        OverviewTopBar(
                            scope,
                            drawerState
                        )
                    },
                ) { values ->
                    OverviewBody(
                        screenState,
                        viewModel,
                        values
                    )
                }
            },
        )
    } else {
        // No Scaffold here, so values keeps its zero default and only the modifier supplies the
        // inset and status-bar colour.
        OverviewScreenInner(
            modifier = Modifier.windowInsetsPaddingWithStatusBarColor(
                backgroundColor = AppTheme.colors.underCardsColor
            ),
            screenState,
            viewModel
        )
    }
}

/**
 * The shared body for both layouts. The caller's modifier carries the insets, and values carries
 * any Scaffold padding.
 */
@Composable
fun OverviewScreenInner(
    modifier: Modifier = Modifier,
    screenState: OverviewScreenState,
    viewModel: OverviewViewModel?,
    values: PaddingValues = PaddingValues(0.dp),
) {
    // Back presses are intercepted only while fullMenu is true; otherwise they fall through to the
    // default handling. With a null model the press is consumed and nothing happens.
    BackHandler(
        enabled = screenState.fullMenu,
        onBack = {
            viewModel?.onBackClicked()
        }
    )
    // The constraints give the bottom pager the available height, and the Box lets the floating
    // button be drawn over the column.
    BoxWithConstraints(modifier = modifier) {
        // Background comes before padding(values), so the padded strip under the top bar is also
        // painted with underCardsColor.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.underCardsColor)
                .padding(values),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // weight(1f) gives the list only the height left after the bottom cards are measured.
            // Those cards stay pinned below it while the list scrolls on its own.
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(
                    bottom = AppTheme.dimens.screenMargin
                ),
            ) {
                // Items are addressed by index with no keys, so a card's identity follows its
                // position in the list.
                items(screenState.items.size) { index ->
                    OverviewItem(
                        screenState.items[index],
                        viewModel,
                        screenState
                    )
                }
                // The footer is the last lazy item, so it scrolls with the cards rather than
                // staying pinned.
                item {
                    OverviewFooter(screenState, viewModel)
                }
            }

            // A 1dp line at 20% alpha separates the list from the bottom area. Its bottom margin
            // is screenMargin only when the pager has pages; with a null or empty pager it is 0dp,
            // and the advice card below then adds screenMargin on top instead.
            if (!screenState.justMenuItems)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            bottom = if (screenState.bottomPagerState?.pages.isNullOrEmpty()) 0.dp
                            else AppTheme.dimens.screenMargin
                        )
                        .height(1.dp)
                        .background(AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f))
                )

            // isNullOrEmpty treats a null pager state and an empty page list alike, so neither
            // draws the card.
            if (!screenState.bottomPagerState?.pages.isNullOrEmpty())
                // maxHeight.value passes the raw dp count as a Float; for example, a 640.dp box
                // passes 640f.
                OverviewCard(
                    topPadding = 0.dp,
                    bottomPadding = AppTheme.dimens.screenMargin,
                    content = {
                        OverviewBottomPager(
                            viewModel,
                            screenState,
                            this@BoxWithConstraints.maxHeight.value
                        )
                    },
                )
            // Top padding is the mirror of the divider's: screenMargin with no pager, and 0dp when
            // the pager card already leaves screenMargin below itself.
            if (screenState.bottomAdviceItem != null)
                OverviewCard(
                    topPadding = if (screenState.bottomPagerState?.pages.isNullOrEmpty()) AppTheme.dimens.screenMargin
                    else 0.dp,
                    bottomPadding = AppTheme.dimens.screenMargin,
                    cardColor = AppTheme.colors.primaryColor,
                    content = {
                        OverviewBottomAdvice(
                            viewModel,
                            screenState
                        )
                    },
                )
            // The message center follows the advice card and relies on the previous card's bottom
            // margin for spacing.
            if (screenState.bottomMessageCenterItem != null)
                OverviewCard(
                    topPadding = 0.dp,
                    bottomPadding = AppTheme.dimens.screenMargin,
                    content = {
                        OverviewMessageCenter(
                            viewModel,
                            screenState
                        )
                    },
                )
        }

        // Drawn after the column inside the Box, so it layers above the list and bottom cards.
        if (screenState.showFab)
            FloatingActionButton(
                onClick = {},
                containerColor = AppTheme.colors.primaryColor,
                contentColor = AppTheme.colors.onPrimaryColor,
            ) {
                Icon(Icons.Filled.Add, contentDescription = null)
            }
    }
}

/**
 * The drawer layout's body: the same content as without a drawer, inset by the Scaffold's padding.
 */
@Composable
fun OverviewBody(
    screenState: OverviewScreenState,
    viewModel: OverviewViewModel?,
    values: PaddingValues,
) {
    // No modifier is passed, so the only inset here comes from the Scaffold's values.
    OverviewScreenInner(
        screenState = screenState,
        viewModel = viewModel,
        values = values
    )
}

/**
 * Top bar of the drawer layout; its navigation icon opens the drawer.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OverviewTopBar(
    scope: CoroutineScope,
    drawerState: DrawerState,
) {
    // OverviewNavIconContent returns a composable lambda, which is invoked at once inside the
    // slot.
    TopAppBar(
        title = TopBarTitleLambda,
        navigationIcon = { OverviewNavIconContent(scope, drawerState)() },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = AppTheme.colors.primaryColor,
            titleContentColor = AppTheme.colors.onPrimaryColor,
            navigationIconContentColor = AppTheme.colors.onPrimaryColor
        )
    )
}

/**
 * One card of the overview list, chosen by the item's kind. With only menu items shown, the menu
 * card takes the list's height and scrolls by itself.
 */
@Composable
fun LazyItemScope.OverviewItem(
    item: OverviewItem,
    viewModel: OverviewViewModel?,
    screenState: OverviewScreenState,
) {
    // Each branch delegates to one card composable, and the menu card's modifier fills the parent
    // height while wrapContentHeight(Top) keeps its content at the top; outside that mode, null is
    // passed. The click handlers are remembered with viewModel as key, so a new lambda is built
    // only when the model changes, not on every recomposition.
    when (item) {
        is OverviewItem.MenuItems -> OverviewCard(
            modifier = if (screenState.justMenuItems) Modifier
                .fillMaxWidth()
                .fillParentMaxHeight()
                .wrapContentHeight(Alignment.Top)
            else null
        ) {
            // Gets the whole screen state and the item, not just the item.
            OverviewCardContent(screenState, item, viewModel)
        }
        // Divider items have no content of their own and add nothing to the list.
        OverviewItem.CardDivider -> {}
        is OverviewItem.Balances -> BalancesCard(item)
        is OverviewItem.SoonestOperations -> SoonestTransactionsCard(
            item,
            screenState.displayCategoryAboveTransactionNamePlanning,
            screenState.hideNameField
        )
        is OverviewItem.RecentTransactionsData -> RecentTransactionsCard(
            item,
            screenState.displayCategoryAboveTransaction,
            screenState.hideNameField,
            screenState.compactMode,
            remember(viewModel) { ItemClickHandler(viewModel) }
        )
        is OverviewItem.PieChartData -> TopExpensesCard(item)
        is OverviewItem.DaysBarsData -> DayBarsCard(item)
        is OverviewItem.Budgets -> BudgetsCard(item)
        is OverviewItem.Accounts -> AccountsCard(
            item,
            remember(viewModel) { { data: AccountItemData -> viewModel?.onBottomItemClicked(data.account) } }
        )
    }
}

/**
 * Renders the plain layout with one budgets card and no model, so nothing reacts to taps.
 */
@Preview
@Composable
fun OverviewScreenPreview() {
    // The theme wrapper is needed because every colour and dimension above is read from AppTheme.
    AppTheme {
        OverviewScreenInner(
            screenState = OverviewScreenState(
                fullMenu = false,
                justMenuItems = false,
                items = listOf(
                    OverviewItem.Budgets(
                        budgets = sampleOfBudgetsListofListData(),
                    )
                ),
                displayCategoryAboveTransaction = false,
                hideNameField = false,
                compactMode = false,
                displayCategoryAboveTransactionNamePlanning = false,
                usePrimaryColorFoIcons = false
            ),
            viewModel = null
        )
    }
}

/**
 * Two sample budgets of 5000 each, where spent plus available equals the period sum: 3000 + 2000
 * in the first and 2000 + 3000 in the second.
 */
fun sampleOfBudgetsListofListData(): List<BudgetItemData> {
    return listOf(
        BudgetItemData(
            budget = defaultBudgetForPreview(),
            budgetMainInfo = BudgetMainInfo(
                summaForPeriod = 5000.0,
                spentByPeriod = 3000.0,
                availableForPeriod = 2000.0,
                currency = Currency(
                    id = 0,
                    name = "Dollar",
                    symbol = "$"
                )

            ),
            budgetAdditionalInfo = null
        ),
        BudgetItemData(
            budget = defaultBudgetForPreview(),
            budgetMainInfo = BudgetMainInfo(
                summaForPeriod = 5000.0,
                spentByPeriod = 2000.0,
                availableForPeriod = 3000.0,
                currency = Currency(
                    id = 0,
                    name = "Dollar",
                    symbol = "$"
                )
            ),
            budgetAdditionalInfo = null
        )
    )
}
