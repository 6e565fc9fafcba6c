/*
 * Draws a transactions list screen from a TransactionsScreenState: a top app bar whose actions
 * depend on the current Screen, an optional period selector with previous/next arrows and date
 * buttons, the shared BaseList, a floating add button laid over the bottom end of the list, and a
 * total-sum footer. Most user actions go to the nullable view model through safe calls, so with a
 * null model they do nothing. The two date taps go instead to caller callbacks. The only local
 * state is the measured height of the floating button. It feeds the list's bottom padding so the
 * last rows can scroll clear of the button.
 */
package com.obvovan.ui.list

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.FilterListOff
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.presentation.DateFormatter
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.customBackgroundColor
import kotlin.math.max
import com.obvovan.ui.list.transactions.DatesPeriod

/**
 * Stateless apart from the button height: the caller owns the state and supplies
 * onFirstPeriodDateClicked/onSecondPeriodDateClicked, and everything else is read from screenState
 * on each recomposition.
 */
@Composable
fun TransactionsScreen(
    screenState: TransactionsScreenState,
    model: TransactionsViewModel?,
    onFirstPeriodDateClicked: () -> Unit,
    onSecondPeriodDateClicked: () -> Unit
) {
    // Tallest measured height of the floating buttons, used as bottom padding of the list
    val bottomButtonsSize = rememberSaveable { mutableIntStateOf(0) }
    // The system-bar insets padding keeps the bar and footer out from under the status and
    // navigation bars. The footer is a sibling of the weighted Box below, so a visible total takes
    // height away from the list area rather than covering it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(customBackgroundColor())
            .windowInsetsPadding(WindowInsets.systemBars)
    ) {
        // weight(1f) gives this Box all height left after the footer. Being a Box, it lets the add
        // button be laid over the list with align(BottomEnd).
        Box(modifier = Modifier.weight(1f)) {
            Column(modifier = Modifier.fillMaxSize()) {
                // The bar's height is capped by heightIn(max = topAppBarHeight). The title fills
                // that height and wrapContentHeight centres its single ellipsized line vertically
                // inside it.
                TopAppBar(
                    title = {
                        Text(
                            screenState.title.toPlainString(),
                            modifier = Modifier
                                .fillMaxSize()
                                .wrapContentHeight(),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = AppTheme.textStyles.topBar
                        )
                    },
                    modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                    actions = {
                        if (screenState.screen != Screen.Templates &&
                            screenState.screen != Screen.Plannings
                        ) {
                            // Period toggle chip, hidden on the Templates and Plannings screens. A
                            // tap calls changePeriodVisibility, which is expected to flip
                            // periodInfo.showPeriod. The Box takes its width from the widest
                            // child: the calendar icon with 12 dp padding each side, 12 + 18 + 12
                            // = 42 dp. The 16 dp arrows are pinned to each edge inside that
                            // padding.
                            Box(
                                modifier = Modifier
                                    .padding(horizontal = 8.dp)
                                    .wrapContentWidth()
                                    .height(48.dp)
                                    .clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius * 3))
                                    .clickable { model?.changePeriodVisibility() }
                            ) {
                                // Left arrow drawn at the start edge, inside the calendar icon's
                                // start padding; it is decoration only, and the whole chip is the
                                // click target.
                                Icon(
                                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .width(16.dp)
                                        .align(Alignment.CenterStart),
                                    tint = Color.White
                                )
                                Icon(
                                    imageVector = Icons.Default.CalendarToday,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .padding(start = 12.dp)
                                        .padding(end = 12.dp)
                                        .width(18.dp)
                                        .align(Alignment.CenterStart),
                                    tint = Color.White
                                )
                                Icon(
                                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .width(16.dp)
                                        .align(Alignment.CenterEnd),
                                    tint = Color.White
                                )
                            }
                        }
                        if (screenState.screen != Screen.Templates &&
                            screenState.screen != Screen.Plannings
                        ) {
                            // Filter button, shown under the same screen condition as the chip.
                            // Its action goes to the model, which decides what the filter UI does.
                            IconButton(
                                onClick = { model?.onFilterClicked() },
                                modifier = Modifier.align(Alignment.CenterVertically)
                            ) {
                                // The icon shows the current filter state. When filterIsActive is
                                // true the crossed-out "off" icon appears; otherwise the plain
                                // list icon appears.
                                Icon(
                                    imageVector = if (screenState.filterIsActive)
                                        Icons.Filled.FilterListOff else
                                        Icons.Filled.FilterList,
                                    contentDescription = null,
                                    tint = Color.White
                                )
                            }
                        }
                        if (screenState.displayFastFlowOnTopBar && screenState.addIsPossible) {
                            // Shortcut edit button, shown only when both displayFastFlowOnTopBar
                            // and addIsPossible are true. It calls the same onAddClicked as the
                            // floating button.
                            IconButton(
                                onClick = { model?.onAddClicked() },
                                modifier = Modifier.align(Alignment.CenterVertically),
                                content = {
                                    Icon(
                                        Icons.Default.Edit,
                                        null,
                                        tint = Color.White
                                    )
                                }
                            )
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = AppTheme.colors.primaryColor,
                        titleContentColor = AppTheme.colors.onPrimaryColor
                    )
                )
                // The period block shows only while showPeriod is true. The segment row appears
                // whenever it is shown; the navigation row below also needs a selected period.
                if (screenState.periodInfo.showPeriod) {
                    val borderColor = AppTheme.colors.onBackgroundColor.copy(alpha = 0.45f)
                    // Multiplying by 1f turns the theme radius into a value usable both for
                    // RoundedCornerShape and for the per-corner choices below.
                    val cornerShapeRadius = AppTheme.dimens.cornerShapeRadius * 1f
                    Row(
                        modifier = Modifier
                            .padding(top = AppTheme.dimens.screenMargin)
                            .padding(horizontal = AppTheme.dimens.screenMargin)
                            .height(36.dp)
                            .border(1.dp, borderColor, shape = RoundedCornerShape(cornerShapeRadius))
                    ) {
                        // Only the first four DatesPeriod entries, in declaration order, become
                        // segments. Any later entry is never offered here.
                        val items = DatesPeriod.entries.take(4)
                        items.take(4).forEachIndexed { ind, item ->
                            val cornerRadiusStart = if (ind == 0) cornerShapeRadius else 0.dp
                            // Compared with items.lastIndex rather than a fixed 3, so the end
                            // rounding follows the list's size.
                            val cornerRadiusEnd = if (ind == items.lastIndex) cornerShapeRadius else 0.dp
                            val cornerShape = RoundedCornerShape(
                                topStart = cornerRadiusStart,
                                topEnd = cornerRadiusEnd,
                                bottomEnd = cornerRadiusEnd,
                                bottomStart = cornerRadiusStart
                            )
                            // Resolves the localized label for this segment.
                            val nameResId = nameResIdByPeriod(item)
                            // weight(1f) gives every segment an equal share of the row width. The
                            // 0.5 dp border draws the dividers between segments inside the 1 dp
                            // outer border.
                            var itemModifier = Modifier
                                .fillMaxHeight()
                                .weight(1f)
                                .border(0.5.dp, borderColor, cornerShape)
                            // The selected segment is filled with selectorColor in the same shape,
                            // so the fill keeps the rounded ends of the first and last segments.
                            if (screenState.periodInfo.selectedPeriod == item) {
                                itemModifier = itemModifier.background(
                                    AppTheme.colors.selectorColor,
                                    shape = cornerShape
                                )
                            }
                            // clip comes before clickable so the press ripple stays inside the
                            // segment's shape. The wrapContent modifiers then centre the label
                            // both ways inside the full-size segment.
                            Text(
                                nameResId,
                                modifier = itemModifier
                                    .clip(cornerShape)
                                    .clickable { model?.setFilterPeriodSelected(item) }
                                    .wrapContentWidth(Alignment.CenterHorizontally)
                                    .wrapContentHeight(Alignment.CenterVertically),
                                style = AppTheme.textStyles.main
                            )
                        }
                    }
                    // Previous/next navigation and the date range appear only once a period has
                    // been chosen.
                    if (screenState.periodInfo.selectedPeriod != null) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            IconButton(
                                onClick = { model?.onPreviousPeriodClicked() },
                                content = {
                                    Icon(
                                        Icons.AutoMirrored.Filled.KeyboardArrowLeft,
                                        null,
                                        tint = AppTheme.colors.textButton
                                    )
                                }
                            )
                            // weight(1f) lets the dates take the space between the two 48 dp-wide
                            // arrow buttons, centred. The small top padding offsets them slightly
                            // from the arrows.
                            Row(
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(top = AppTheme.dimens.gridStep / 2),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Tapping the start date goes to the caller, not the model, so the
                                // caller can open its own date picker.
                                TextButton(onClick = { onFirstPeriodDateClicked() }) {
                                    Text(
                                        DateFormatter.format(screenState.periodInfo.date1),
                                        color = AppTheme.colors.textButton,
                                        fontSize = AppTheme.dimens.fontSizeButton,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                                // A second date and a dash appear only when date2 exists and the
                                // period is not Day. A Day selection therefore always shows one
                                // date, even if date2 is set.
                                if (screenState.periodInfo.date2 != null &&
                                    screenState.periodInfo.selectedPeriod != DatesPeriod.Day) {
                                    Text(
                                        "-",
                                        modifier = Modifier.padding(horizontal = AppTheme.dimens.gridStep),
                                        color = AppTheme.colors.textButton,
                                        fontSize = AppTheme.dimens.fontSizeButton
                                    )
                                    TextButton(onClick = { onSecondPeriodDateClicked() }) {
                                        Text(
                                            DateFormatter.format(screenState.periodInfo.date2),
                                            color = AppTheme.colors.textButton,
                                            fontSize = AppTheme.dimens.fontSizeButton,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )
                                    }
                                }
                            }
                            // defaultMinSize keeps the right arrow at least 48 dp wide, matching
                            // the left IconButton's touch size.
                            IconButton(
                                onClick = { model?.onNextPeriodClicked() },
                                modifier = Modifier.defaultMinSize(minWidth = 48.dp),
                                content = {
                                    Icon(
                                        Icons.AutoMirrored.Filled.KeyboardArrowRight,
                                        null,
                                        tint = AppTheme.colors.textButton
                                    )
                                }
                            )
                        }
                    }
                }
                // The list receives its state, a scroll target made from scrollStateIndex plus a
                // timestamp (0 when null), and a click callback that forwards the item id to the
                // model.
                BaseList(
                    screenState.baseListState,
                    ScrollIndex(screenState.scrollStateIndex, screenState.timestamp ?: 0L),
                    bottomPadding = with(LocalDensity.current) {
                        // The button height is stored in pixels, so it is converted to dp with the
                        // current density. For example, 154 px at density 2.75 gives 56 dp, plus
                        // one gridStep of spacing.
                        bottomButtonsSize.intValue.toDp()
                    } + AppTheme.dimens.gridStep
                ) { id ->
                    model?.onItemClicked(id)
                }
            }
            // The floating add button exists only when adding is allowed. When it is hidden, the
            // last stored height still pads the list.
            if (screenState.addIsPossible) {
                // onSizeChanged only ever raises the stored height, through max. For example,
                // sizes of 150 then 140 px keep 150. rememberSaveable keeps that value across
                // configuration changes.
                Row(
                    modifier = Modifier
                        .padding(AppTheme.dimens.screenMargin)
                        .align(Alignment.BottomEnd)
                        .onSizeChanged { size ->
                            bottomButtonsSize.intValue = max(bottomButtonsSize.intValue, size.height)
                        }
                ) {
                    // Extended button with a localized label. It calls the same onAddClicked as
                    // the top-bar edit shortcut.
                    ExtendedFloatingActionButton(
                        text = { Text(stringResource(R.string.Add)) },
                        icon = { Icon(Icons.Filled.Add, "") },
                        onClick = { model?.onAddClicked() },
                        containerColor = AppTheme.colors.primaryColor,
                        contentColor = AppTheme.colors.onPrimaryColor
                    )
                }
            }
        }
        // The footer shows only when totalSum is non-null. It sits outside the weighted Box, so it
        // always stays visible below the list.
        if (screenState.totalSum != null) {
            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimens.screenMargin),
                color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f),
            )
            // Horizontal scroll lets a long total string be read in full instead of being clipped
            // on narrow screens.
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .padding(
                        top = AppTheme.dimens.gridStep * 1.5f,
                        bottom = AppTheme.dimens.screenMargin
                    )
            ) {
                Text(
                    stringResource(R.string.TotalColon),
                    style = AppTheme.textStyles.main
                )
                // The elvis fallback only satisfies the compiler, because the if above has already
                // checked totalSum for null.
                Text(
                    text = screenState.totalSum?.toPlainString() ?: "",
                    modifier = Modifier.padding(start = AppTheme.dimens.gridStep),
                    color = AppTheme.colors.textSecondary,
                    fontWeight = FontWeight.W500,
                    style = AppTheme.textStyles.main
                )
            }
        }
    }
}

/**
 * Maps a period to its localized segment label. It is composable because stringResource needs the
 * composition's resources. Custom yields empty text, so a Custom segment would have no label.
 */
@Composable
private fun nameResIdByPeriod(period: DatesPeriod): String {
    return when (period) {
        DatesPeriod.Day -> stringResource(R.string.PeriodDay)
        DatesPeriod.Week -> stringResource(R.string.PeriodWeek)
        DatesPeriod.Month -> stringResource(R.string.PeriodMonth)
        DatesPeriod.Year -> stringResource(R.string.PeriodYear)
        DatesPeriod.Custom -> ""
    }
}

@Preview
@Composable
fun TransactionsScreenPreview() {
    AppTheme {
    }
}
