/*
 * Draws the detail screen for one account: a top bar with its title, a scrolling column with a
 * balance line, a history graph, three transaction-creation buttons and a history link, plus a
 * Delete and Edit row that floats over the bottom of that column. A point selected on the graph
 * replaces the current balance in the balance line, and tapping the same point again restores it.
 * The floating row reports its measured height, and a spacer at the end of the column reserves
 * that much room. Every action is passed to an optional view model, so with none the screen only
 * renders. Helpers at the end turn a LocalDate into epoch milliseconds at the start of that day.
 */
package com.obvovan.ui.list.accounts

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.prilarix.vers2.test.CreateTestData
import com.obvovan.presentation.AmountFormatter
import com.obvovan.presentation.DateFormatter
import com.obvovan.presentation.Textable
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.home.colorLikeExpenses
import com.obvovan.ui.home.colorLikeIncomes
import com.obvovan.ui.home.colorLikeTransfer
import com.obvovan.ui.list.accounts.graph.GraphDemo
import com.obvovan.ui.list.accounts.graph.HorizontalGraphPosition
import com.obvovan.ui.list.accounts.graph.LinePointItem
import com.obvovan.ui.list.items.AccountItemData
import com.obvovan.ui.list.items.defaultAccountForPreview
import com.telronia.graphners.core.GraphObject
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset

/**
 * Five percent of the onBackground colour, shared by the transaction buttons and the history row
 * so they share one background tint.
 */
@Composable
private fun buttonsGrayColor(): Color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.05f)

/**
 * Reads everything it shows from screenState; the only state it keeps is the measured bottom-row
 * height and the selected graph point.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewAccountScreen(
	screenState: ViewAccountScreenState,
	viewModel: ViewAccountViewModel?,
) {
	// Height in pixels of the floating bottom row, written by its onSizeChanged. It is 0 until the
	// first measure, so on the first frame the bottom spacer holds only 1.5 screen margins.
	var bottomRowHeightPx by remember { mutableIntStateOf(0) }
	// The Box stacks its children, so the bottom Row, declared after the Column, is drawn over the
	// scrolling content and not below it.
	Box(Modifier.windowInsetsPaddingWithStatusBarColor()) {
		// Main view
		Column {
			// Title bar
			TopAppBar(
				title = {
					Text(
						text = screenState.title.toPlainString(),
						modifier = Modifier.fillMaxSize().wrapContentHeight(),
						style = AppTheme.textStyles.topBar,
						overflow = TextOverflow.Ellipsis,
						maxLines = 1,
					)
				},
				actions = {
					IconButton(
						onClick = { viewModel?.onEditClicked() },
						modifier = Modifier.align(Alignment.CenterVertically),
						content = {
							Icon(
								Icons.Outlined.Edit,
								contentDescription = stringResource(R.string.Edit)
							)
						}
					)
				},
				modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
				colors = TopAppBarDefaults.topAppBarColors(
					containerColor = AppTheme.colors.primaryColor,
					titleContentColor = AppTheme.colors.onPrimaryColor,
				),
			)
			// weight(1f) gives the scrolling column only the height left under the top bar, which
			// gives verticalScroll a bounded area to scroll in.
			Column(
				modifier = Modifier
					.fillMaxWidth()
					.weight(1f)
					.verticalScroll(rememberScrollState())
					.padding(vertical = AppTheme.dimens.gridStep),
				horizontalAlignment = Alignment.CenterHorizontally
			) {
				// Dashboard
				val balanceItem = remember {
					// Selected graph point, or null to show the current balance. It is remembered
					// without keys, so it is built once and survives recomposition. GraphDemo
					// reads it through selectedLinePointItem. When CreateTestData.IS_TEST is set,
					// the starting point uses index 5, the day three days ago and balance × 10 ×
					// 0.94. These are the same index, day and value as the sixth point in the list
					// built below.
					mutableStateOf<LinePointItem?>(
						if (CreateTestData.IS_TEST) LinePointItem(
							index = 5,
							dbTmestamp = LocalDate.now().minusDays(3).toEpochMillis(),
							value = (screenState.accountItemData.balance * 10) * 0.94,
						) else null
					)
				}
				// Текстовые данные
				val labelText = balanceItem.value
					.let { if (it == null) null else (stringResource(R.string.Balance) + " (") + DateFormatter.format(it.date, withTime = false) + "):" }
					?: stringResource(R.string.BalanceColon)
				// Uses the selected point's value if there is one, otherwise the account balance,
				// with the currency symbol added. With a balance of 1550 and IS_TEST set, the
				// first frame shows the formatted 14570 (1550 × 10 × 0.94).
				val balanceText = balanceItem.value
					?.let { AmountFormatter.format(it.value) + " " + screenState.accountItemData.account.currency.symbol }
					?: (AmountFormatter.format(screenState.accountItemData.balance) + " " + screenState.accountItemData.account.currency.symbol)
				// Сумма на счете
				Row(
					modifier = Modifier.padding(
						start = (if (screenState.compactMode) AppTheme.dimens.gridStep * 1.25f else AppTheme.dimens.screenMargin),
						end = (if (screenState.compactMode) AppTheme.dimens.gridStep * 1.25f else AppTheme.dimens.screenMargin),
						top = AppTheme.dimens.gridStep * (if (screenState.compactMode) 0f else 0.55f),
						bottom = AppTheme.dimens.gridStep * (if (screenState.compactMode) 0f else 0.55f)
					),
					verticalAlignment = Alignment.Top,
					horizontalArrangement = Arrangement.Start,
				) {
					// The label has no weight, so it takes its natural width, and the balance text
					// next to it fills the rest of the row.
					Text(
						text = labelText,
						modifier = Modifier.padding(vertical = AppTheme.dimens.gridStep),
						textAlign = TextAlign.End,
						style = AppTheme.textStyles.main
					)
					// weight(1f) together with TextAlign.End puts the amount against the right
					// edge, however long the label is.
					Text(
						text = balanceText,
						modifier = Modifier.weight(1f).fillMaxWidth().padding(vertical = AppTheme.dimens.gridStep),
						textAlign = TextAlign.End,
						fontWeight = FontWeight.W500,
						style = AppTheme.textStyles.main
					)
				}// /.Row
				// Separator
				HorizontalDivider(
					modifier = Modifier.padding(
						horizontal = if (screenState.compactMode) 0.dp else AppTheme.dimens.screenMargin,
						vertical = AppTheme.dimens.gridStep
					),
					thickness = 1.dp,
					color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f)
				)
				// Fixed gap between the separator and the graph.
				Spacer(modifier = Modifier.height(AppTheme.dimens.screenMargin))
				// Graph
				val listItems = if (CreateTestData.IS_TEST) {
					// Today is read on every recomposition, so the generated days move forward
					// when the date changes.
					val today = LocalDate.now()
					// Every generated value is this base times a factor. With a balance of 1550
					// the base is 15500, and the point two days back is 0.88 × 15500 = 13640.
					val baseBalance = screenState.accountItemData.balance * 10
					// Nine days, from eight days ago to today, each at the start of its day.
					// mapIndexed gives them indices 0 to 8 in date order.
					listOf(
						GraphObject(today.minusDays(8).toEpochMillis(), baseBalance),
						GraphObject(today.minusDays(7).toEpochMillis(), baseBalance * 0.98),
						GraphObject(today.minusDays(6).toEpochMillis(), baseBalance * 0.98),
						GraphObject(today.minusDays(5).toEpochMillis(), baseBalance * 0.94),
						GraphObject(today.minusDays(4).toEpochMillis(), baseBalance * 0.94),
						GraphObject(today.minusDays(3).toEpochMillis(), baseBalance * 0.94),
						GraphObject(today.minusDays(2).toEpochMillis(), 0.88 * baseBalance),
						GraphObject(today.minusDays(1).toEpochMillis(), 0.96 * baseBalance),
						GraphObject(today.minusDays(0).toEpochMillis(), 0.96 * baseBalance),
					).mapIndexed { i, objectValue ->
						LinePointItem(
							index = i,
							dbTmestamp = objectValue.date,
							value = objectValue.value,
						)
					}
				} else screenState.graphObjects.mapIndexed { i, objectValue ->
					LinePointItem(
						index = i,
						dbTmestamp = objectValue.date,
						value = objectValue.value,
					)
				}
				// The slider and the taller 270 dp height are used only above nine points. The
				// nine-point list built when IS_TEST is set therefore gets no slider and at most
				// 200 dp.
				val enableZoom = listItems.size > 9
				// Zoom, visible count and end position are capped at the point count. With 9
				// points the end position is min(31.1, 8) = 8 and 7 points are visible. An empty
				// listItems draws no graph, because maxOf and GraphDemo need at least one point.
				if (listItems.isNotEmpty()) GraphDemo(
					modifier = Modifier.weight(1f, false).heightIn(max = if (enableZoom) 270.dp else 200.dp),
					showSlider = enableZoom,
					items = listItems,
					defaultHorizontalGraphPosition = HorizontalGraphPosition(
						0f,
						31.1f.coerceAtMost((listItems.size - 1).toFloat()),
						listItems.maxOf { it.index },
						minDaysForSlider = 7f.coerceAtMost(listItems.size.toFloat()),
						defaultDaysWidth = 31.1f.coerceAtMost(listItems.size.toFloat())
					),
					selectedLinePointItem = balanceItem,
					onDateItemClicked = {
						if (balanceItem.value == it)
							balanceItem.value = null
						else
							balanceItem.value = it
					}
				)
				// Separator
				HorizontalDivider(
					modifier = Modifier.padding(
						horizontal = if (screenState.compactMode) 0.dp else AppTheme.dimens.screenMargin,
						vertical = AppTheme.dimens.gridStep
					),
					thickness = 1.dp,
					color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f)
				)
				// Small gap between the second separator and the row of create buttons.
				Spacer(modifier = Modifier.height(AppTheme.dimens.gridStep))
				// Row
				Row(
					modifier = Modifier.padding(
						horizontal = AppTheme.dimens.screenMargin
					),
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.screenMargin),
				) {
					// Each button has weight 1f, so the three buttons split the row's width
					// equally, with screenMargin between them. Each one calls its own view model
					// method, and does nothing when viewModel is null.
					TransactionCreateButton(
						"Expense",
						R.drawable.ic_do_not_disturb_on_24,
						colorLikeExpenses
					) { viewModel?.onCreateExpenseClicked() }
					TransactionCreateButton(
						"Income",
						R.drawable.ic_add_circle_outline_24,
						colorLikeIncomes
					) { viewModel?.onCreateIncomeClicked() }
					TransactionCreateButton(
						"Expense",
						R.drawable.ic_swap_horiz_24,
						colorLikeTransfer
					) { viewModel?.onCreateTransferClicked() }
				} // /Row
				// Gap between the create buttons and the history link.
				Spacer(modifier = Modifier.height(AppTheme.dimens.screenMargin))
				// Transactions
				Text(
					text = stringResource(R.string.transactions_history),
					modifier = Modifier
						.fillMaxWidth()
						.padding(horizontal = AppTheme.dimens.screenMargin)
						.background(buttonsGrayColor(), RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
						.clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
						.clickable {
							// The modifier order counts: background and clip come before
							// clickable, so the ripple keeps the rounded shape, and the padding
							// after clickable lies inside the touch area.
							viewModel?.onHistoryClicked()
						}.padding(
							all = AppTheme.dimens.screenMargin,
						),
					textAlign = TextAlign.Center,
					style = AppTheme.textStyles.main
				)
				// bottom Spacer
				Spacer(Modifier.fillMaxWidth().height(AppTheme.dimens.screenMargin * 1.5f + with(LocalDensity.current) { bottomRowHeightPx.toDp() }))
			}
		}// Column
		// Aligned to the bottom of the Box, so this row stays in place while the column above it
		// scrolls. Its measured height, padding included, is what the bottom spacer reserves.
		Row(
			modifier = Modifier
				.padding(
					all = AppTheme.dimens.screenMargin,
				)
				.align(Alignment.BottomStart)
				.onSizeChanged {
					// Writing this state recomposes the bottom spacer, which converts the pixels
					// to dp through LocalDensity.
					bottomRowHeightPx = it.height
				},
			verticalAlignment = Alignment.Bottom,
			horizontalArrangement = Arrangement.Start,
		) {
			// Delete
			FilledIconButton(
				onClick = { viewModel?.onDeleteCLicked() },
				shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
				colors = IconButtonDefaults.filledIconButtonColors(containerColor = MaterialTheme.colorScheme.error, contentColor = AppTheme.colors.onPrimaryColor),
				content = {
					Icon(Icons.Outlined.Delete, stringResource(R.string.Delete))
				}
			)
			// The weighted spacer takes all free width, pushing Delete to the start and Edit to
			// the end.
			Spacer(modifier = Modifier.weight(1f))
			// Calls the same onEditClicked as the top bar action.
			ElevatedButton(
				onClick = { viewModel?.onEditClicked() },
				shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
				modifier = Modifier.padding(start = AppTheme.dimens.screenMargin),
				colors = ButtonDefaults.buttonColors(containerColor = AppTheme.colors.primaryColor, contentColor = AppTheme.colors.onPrimaryColor),
				contentPadding = PaddingValues(horizontal = AppTheme.dimens.gridStep * 0.75f),
				content = {
					Icon(Icons.Outlined.Edit, stringResource(R.string.Edit))
				}
			)
		}
	}// /Box
}

/**
 * Declared on RowScope so that it can use weight inside the caller's Row. It shows only a tinted
 * icon and gives it no content description.
 */
@Composable
private fun RowScope.TransactionCreateButton(
	label: String,
	@DrawableRes iconId: Int,
	tint: Color,
	onClick: () -> Unit
) {
	// Background and clip come before clickable, so the ripple stays inside the rounded corners.
	Row(
		modifier = Modifier.weight(1f)
			.background(buttonsGrayColor(), RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
			.clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
			.clickable {
				onClick()
			},
		verticalAlignment = Alignment.CenterVertically,
		horizontalArrangement = Arrangement.Center,
	) {
		// A 32 dp icon with gridStep padding on each side sets the height of the button.
		Image(
			painter = painterResource(iconId),
			contentDescription = null,
			modifier = Modifier.padding(AppTheme.dimens.gridStep).size(32.dp),
			colorFilter = ColorFilter.tint(tint)
		)
	}
}


/**
 * With no view model the buttons do nothing. Since graphObjects is empty, the graph appears only
 * when CreateTestData.IS_TEST is set.
 */
@Preview(showSystemUi = true, showBackground = true)
@Composable
fun ViewAccountScreenPreview() {
	AppTheme {
		ViewAccountScreen(
			ViewAccountScreenState(
				title = Textable.plain("Account title "),
				accountItemData = AccountItemData(defaultAccountForPreview(), 1550.00, 1550.00),
				graphObjects = emptyList(),
				compactMode = false,
				usePrimaryColorFoIcons = false,
			),
			viewModel = null,
		)
	}
}

/**
 * Takes the zone's offset at the current instant. toEpochMillis uses it by default for every date,
 * including dates on the other side of a daylight-saving change.
 */
fun systemDefaultZoneOffset(): ZoneOffset = systemDefaultZoneId().rules.getOffset(Instant.now())

/**
 * Reads the JVM default zone every time it is called, so a change to the default takes effect on
 * the next call.
 */
private fun systemDefaultZoneId(): ZoneId = ZoneId.systemDefault()

// Start of the day in the given offset, as epoch milliseconds
fun LocalDate.toEpochMillis(zoneOffset: ZoneOffset = systemDefaultZoneOffset()): Long =
	atStartOfDay().toInstant(zoneOffset).toEpochMilli()
