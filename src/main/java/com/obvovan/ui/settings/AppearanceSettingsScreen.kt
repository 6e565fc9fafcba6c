/*
 * Draws an appearance-settings screen in Compose that shows the values in screenState and sends
 * every user change to the nullable viewModel. Because each call goes through `?.`, a null
 * viewModel leaves every control inert, and the sliders and checkboxes then never move. Inside one
 * Box, a scrolling Column holds the theme dropdown, a colour swatch, a font-size slider, a
 * background-transparency slider, and groups of checkbox rows. A save button row sits over the
 * bottom of that Column. The button row's measured height feeds a trailing Spacer so the last rows
 * can scroll clear of it. SettingsCheckBox is the shared row used for every boolean option, and
 * DarkMode.getNameResId supplies the theme labels.
 */
package com.obvovan.ui.settings

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewFontScale
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

import com.prilarix.R
import com.obvovan.theme.AppTheme
import com.obvovan.theme.OldThemeUtils
import com.obvovan.ui.customDialogBackgroundColor
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor

import kotlin.math.roundToInt

/**
 * Keeps no settings state of its own: every value comes from screenState, and each edit goes to a
 * viewModel method and shows up only after screenState changes. Only the dropdown's open flag and
 * the bottom bar height are local. onColorPaletteClick defaults to a no-op and is the only action
 * that bypasses the viewModel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppearanceSettingsScreen(
    screenState: AppearanceSettingsScreenState,
    viewModel: AppearanceSettingsViewModel?,
    onColorPaletteClick: () -> Unit = {},
) {
    // Height in pixels of the overlaid save row, written by its onSizeChanged and read by the
    // trailing Spacer. It starts at 0, so on the first frame the Spacer has only its margin part.
    // Once the row is measured, the state change recomposes the Spacer at full height.
    var bottomBarHeightPx by remember { mutableIntStateOf(0) }
    
    // The Box stacks its children, so the Row declared after the Column is drawn over the Column's
    // lower edge rather than below it.
    Box(
        modifier = Modifier.windowInsetsPaddingWithStatusBarColor()
    ) {
        Column {
            // The check icon in the actions calls the same onSaveClicked as the bottom button, so
            // saving works from either place. heightIn caps the bar at the theme's top-bar height.
            TopAppBar(
                title = {
                    Text(
                        text = stringResource(id = R.string.SettingAppTheme),
                        modifier = Modifier.fillMaxSize().wrapContentHeight(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.textStyles.topBar
                    )
                },
                modifier = Modifier.heightIn(
                    max = AppTheme.dimens.topAppBarHeight
                ),
                actions = {
                    IconButton(
                        onClick = { viewModel?.onSaveClicked() },
                        modifier = Modifier.align(Alignment.CenterVertically)
                    ) {
                        Icon(
                            imageVector = Icons.Filled.CheckCircleOutline,
                            contentDescription = null,
                            tint = Color.White
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor
                )
            )
        // weight(1f) gives this Column the height left under the top bar. That bounded height is
        // what lets verticalScroll scroll instead of letting the content grow without limit.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(vertical = AppTheme.dimens.gridStep),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Local open/closed flag for the theme menu. Tapping the whole row toggles it, and
            // dismissing the menu or picking an item sets it back to false.
            var expandedThemeSelection by remember { mutableStateOf(false) }

            // Captured here so the trailing Spacer can convert the bottom bar's pixel height into
            // dp.
            val density = LocalDensity.current
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        expandedThemeSelection = !expandedThemeSelection
                    }
                    .padding(AppTheme.dimens.screenMargin)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.theme),
                        modifier = Modifier
                            .weight(1f),
                        style = AppTheme.textStyles.main,
                    )
                    val requester = remember { FocusRequester() }
                    Box {
                        Text(
                            text = stringResource(screenState.darkMode.getNameResId()),
                            modifier = Modifier.focusRequester(requester),
                            style = AppTheme.textStyles.main
                        )

                        // The menu is placed in the Box that holds the current theme name, so it
                        // opens anchored at that value rather than at the row start. It is shown
                        // or hidden only through expandedThemeSelection.
                        DropdownMenu(
                            expanded = expandedThemeSelection,
                            onDismissRequest = { expandedThemeSelection = false },
                            modifier = Modifier.background(customDialogBackgroundColor()),
                            properties = PopupProperties(
                                focusable = true
                            )
                        ) {
                            // Offers the three modes in a fixed order, system, light then dark.
                            // Picking one calls changeDarkMode and closes the menu. The label
                            // above changes only when screenState.darkMode comes back with the new
                            // value.
                            for (themeSelection in listOf(DarkMode.SYSTEM,
                                DarkMode.LIGHT,
                                DarkMode.DARK)
                            ) {
                                DropdownMenuItem(
                                    modifier = Modifier
                                        .align(Alignment.End)
                                        .background(customDialogBackgroundColor()),
                                    text = {
                                        Text(
                                            text = stringResource(themeSelection.getNameResId()),
                                            style = AppTheme.textStyles.main
                                        )
                                    },
                                    onClick = {
                                        viewModel?.changeDarkMode(themeSelection)
                                        expandedThemeSelection = false
                                    }
                                )
                            }

                        }
                    }

                    // Only decoration for the dropdown. Taps anywhere on the row are handled by
                    // the clickable on the outer Box.
                    Icon(
                        imageVector = Icons.Default.KeyboardArrowDown,
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = AppTheme.dimens.gridStep),
                        tint = AppTheme.colors.onBackgroundColor
                    )
                }
            }
            // The palette row does no work here and hands the tap entirely to onColorPaletteClick.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onColorPaletteClick)
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .padding(vertical = AppTheme.dimens.screenMargin),
                verticalAlignment = Alignment.Top
            ) {

                // Removes every colon from the resource text, so a label such as "Palette:" is
                // shown as "Palette".
                Text(
                    text = stringResource(R.string.ColorPaletteColon).replace(":", ""),
                    modifier = Modifier.weight(1f),
                    style = AppTheme.textStyles.main
                )

                // A custom ARGB value takes priority. Only when customColorArgb is null does the
                // swatch use the theme's main colour resource from OldThemeUtils for
                // screenState.theme.
                val mainColor = screenState.customColorArgb?.let { Color(it) }
                    ?: colorResource(OldThemeUtils.getMainColorByTheme(screenState.theme))

                // A 42 by 24 dp swatch with a faint outline. It shows the colour but is not
                // clickable itself, so taps reach the row's handler.
                Box(
                    modifier = Modifier
                        .width(42.dp)
                        .height(24.dp)
                        .border(
                            width = 1.dp,
                            color = AppTheme.colors.onBackgroundColor.copy(alpha = 0.2f),
                            shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                        )
                        .background(
                            color = mainColor,
                            shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                        )
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .padding(top = AppTheme.dimens.screenMargin),
                verticalAlignment = Alignment.Top
            ) {

                // The label is drawn at 16 sp times the current multiplier, which previews the
                // setting live. For example, a multiplier of 1.25 gives 20 sp.
                Text(
                    text = stringResource(R.string.font_size),
                    modifier = Modifier.weight(1f),
                    fontSize = (16f * screenState.fontSizeMultiplier).sp,
                    style = AppTheme.textStyles.main
                )

                // Rounds the multiplier to two decimals before printing. For example, 1.2345
                // becomes 123.45, rounds to 123, then 123 / 100f gives "x 1.23". A value of 1.0
                // prints as "x 1.0".
                Text(
                    text = "x " + (screenState.fontSizeMultiplier * 100).roundToInt() / 100f,
                    fontSize = (16f * screenState.fontSizeMultiplier).sp,
                    style = AppTheme.textStyles.main
                )
            }


            // One colour set is shared by both sliders and their custom thumbs and tracks. The
            // tick colours are transparent, so the step positions snap without being drawn.
            val colors = SliderDefaults.colors(
                thumbColor = AppTheme.colors.primaryOptimized,
                activeTrackColor = AppTheme.colors.primaryOptimized,
                activeTickColor = Color.Transparent,
                inactiveTrackColor = AppTheme
                    .colors
                    .onBackgroundColor
                    .copy(alpha = 0.15f),
                inactiveTickColor = Color.Transparent,
            )

            // With steps = 14 over 0.75..1.5, the slider has 16 positions 0.05 apart: 0.75, 0.80
            // and so on up to 1.50. Each drag value is forwarded at once, and the thumb follows
            // only because screenState.fontSizeMultiplier is fed back as value. The custom thumb
            // is a 4 dp by 32 dp bar on a 10 dp track.
            Slider(
                value = screenState.fontSizeMultiplier,
                onValueChange = { viewModel?.onFontSizeMultiplierChanged(it) },
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .padding(bottom = AppTheme.dimens.screenMargin),
                colors = colors,
                steps = 14,
                thumb = {
                    SliderDefaults.Thumb(
                        interactionSource = remember { MutableInteractionSource() },
                        colors = colors,
                        enabled = true,
                        thumbSize = DpSize(4.dp, 32.dp)
                    )
                },
                track = {
                    SliderDefaults.Track(
                        sliderState = it,
                        modifier = Modifier.height(10.dp),
                        enabled = true,
                        colors = colors
                    )
                },
                valueRange = 0.75f..1.5f
            )

            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimens.gridStep)
            )

            Text(
                text = stringResource(R.string.MainMenu),
                modifier = Modifier
                    .padding(top = AppTheme.dimens.screenMargin, bottom = AppTheme.dimens.gridStep)
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .fillMaxWidth(),
                fontWeight = FontWeight.W500,
                style = AppTheme.textStyles.main
            )

            // Shows the transparency label and slider only when OldThemeUtils.isDarkTheme() is
            // false. That check is made directly and not through screenState.darkMode.
            if (false == OldThemeUtils.isDarkTheme()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = AppTheme.dimens.screenMargin)
                        .padding(top = AppTheme.dimens.screenMargin),
                    verticalAlignment = Alignment.Top
                ) {

                    Text(
                        text = stringResource(R.string.background_transparency),
                        modifier = Modifier.weight(1f),
                        style = AppTheme.textStyles.main
                    )

                    // Shows the transparency as a whole percentage, so 0.35 is printed as "35".
                    Text(
                        text = (screenState.homeBgTransparency * 100).roundToInt().toString(),
                        style = AppTheme.textStyles.main
                    )
                }

                // With steps = 19 over 0..1, the slider has 21 positions 0.05 apart. It shares its
                // colours and its thumb and track shapes with the font-size slider above.
                Slider(
                    value = screenState.homeBgTransparency,
                    onValueChange = { viewModel?.onHomeBgTransparencyChanged(it) },
                    modifier = Modifier
                        .padding(horizontal = AppTheme.dimens.screenMargin)
                        .padding(bottom = AppTheme.dimens.screenMargin),
                    colors = colors,
                    steps = 19,
                    thumb = {
                        SliderDefaults.Thumb(
                            interactionSource = remember { MutableInteractionSource() },
                            colors = colors,
                            enabled = true,
                            thumbSize = DpSize(4.dp, 32.dp)
                        )
                    },
                    track = {
                        SliderDefaults.Track(
                            sliderState = it,
                            modifier = Modifier.height(10.dp),
                            enabled = true,
                            colors = colors
                        )
                    },
                    valueRange = 0f..1f
                )
            }

            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimens.gridStep)
            )

            Text(
                text = stringResource(R.string.transactions),
                modifier = Modifier
                    .padding(top = AppTheme.dimens.screenMargin, bottom = AppTheme.dimens.gridStep)
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .fillMaxWidth(),
                fontWeight = FontWeight.W500,
                style = AppTheme.textStyles.main
            )

            // Each option row calls a viewModel toggle that takes no argument. The checkbox shows
            // only what screenState reports, so the tick flips only after the state comes back
            // changed.
            SettingsCheckBox(
                onClick = { viewModel?.onCompactMode() },
                text = stringResource(R.string.compact_mode),
                checked = screenState.compactMode
            )

            SettingsCheckBox(
                onClick = { viewModel?.onHideNameField() },
                text = stringResource(R.string.hide_name_field),
                checked = screenState.hideNameField
            )

            SettingsCheckBox(
                onClick = { viewModel?.onGroupByDate() },
                text = stringResource(R.string.group_by_date),
                checked = screenState.groupByDate
            )

            SettingsCheckBox(
                onClick = { viewModel?.onDisplayCategoryAboveTransactionName() },
                text = stringResource(R.string.display_category_above_transaction_name),
                checked = screenState.displayCategoryAboveTransactionName
            )
            

            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimens.gridStep)
            )


            Text(
                text = stringResource(R.string.PatternsTitle),
                modifier = Modifier
                    .padding(top = AppTheme.dimens.screenMargin, bottom = AppTheme.dimens.gridStep)
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .fillMaxWidth(),
                fontWeight = FontWeight.W500,
                style = AppTheme.textStyles.main
            )

            // Same label as the row in the transactions group, but bound to its own state field
            // and its own handler for the templates section.
            SettingsCheckBox(
                onClick = { viewModel?.onDisplayCategoryAboveTransactionNameTemplate() },
                text = stringResource(R.string.display_category_above_transaction_name),
                checked = screenState.displayCategoryAboveTransactionNameTemplate
            )


            HorizontalDivider(
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimens.gridStep)
            )


            Text(
                text = stringResource(R.string.PlanningOperationsTitle),
                modifier = Modifier
                    .padding(top = AppTheme.dimens.screenMargin, bottom = AppTheme.dimens.gridStep)
                    .padding(horizontal = AppTheme.dimens.screenMargin)
                    .fillMaxWidth(),
                fontWeight = FontWeight.W500,
                style = AppTheme.textStyles.main
            )

            // Same label again, this time for planned operations, with its own state field and
            // handler.
            SettingsCheckBox(
                onClick = { viewModel?.onDisplayCategoryAboveTransactionNamePlannong() },
                text = stringResource(R.string.display_category_above_transaction_name),
                checked = screenState.displayCategoryAboveTransactionNamePlanning
            )

            // Leaves room below the content for the save button row overlaid at the bottom
            Spacer(Modifier.fillMaxWidth().height(
                AppTheme.dimens.screenMargin * 1.5f +
                    with(density) {
                        // Converts the measured pixel height to dp with the current density. For
                        // example, 168 px at density 2.0 is 84 dp. Added to 1.5 times
                        // screenMargin, this lets the last row scroll above the overlaid button.
                        bottomBarHeightPx.toDp()
                    }
            ))
        }
        }


        // Pinned to the bottom start of the Box, over the scroll content. Because onSizeChanged
        // comes after padding in the chain, it reports the height without the outer margin. The
        // extra 1.5 times screenMargin in the Spacer covers that margin.
        Row(
            modifier = Modifier
                .padding(AppTheme.dimens.screenMargin)
                .align(Alignment.BottomStart)
                .onSizeChanged { bottomBarHeightPx = it.height },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The weighted Spacer takes the leftover width, so the save button sits at the end of
            // the row even though the arrangement is Start.
            Spacer(
                modifier = Modifier.weight(1f)
            )

            // Triggers the same onSaveClicked as the top-bar icon. Its colours follow the theme's
            // primary and on-primary pair.
            ElevatedButton(
                onClick = { viewModel?.onSaveClicked() },
                modifier = Modifier.padding(start = AppTheme.dimens.screenMargin),
                shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.primaryColor,
                    contentColor = AppTheme.colors.onPrimaryColor
                ),
                contentPadding = PaddingValues(
                    start = AppTheme.dimens.gridStep * 0.75f,
                    end = AppTheme.dimens.gridStep * 0.75f
                )
            ) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.padding(AppTheme.dimens.gridStep).padding(vertical = 2.dp),
                    tint = AppTheme.colors.onPrimaryColor
                )
                Text(
                    text = stringResource(R.string.save),
                    modifier = Modifier
                        .padding(start = AppTheme.dimens.screenMargin, end = AppTheme.dimens.screenMargin)
                        .padding(vertical = AppTheme.dimens.buttonVerticatalPadding),
                    fontSize = AppTheme.dimens.fontSizeButton
                )
            }
        }

    }

}

/**
 * The `when` expression has to cover every DarkMode constant, so a new constant without a branch
 * here will not compile.
 */
@StringRes
fun DarkMode.getNameResId(): Int = when (this) {
    DarkMode.SYSTEM -> R.string.system_theme
    DarkMode.LIGHT -> R.string.light_theme
    DarkMode.DARK -> R.string.dark_theme
}

/**
 * Reusable option row in which the whole Row is the click target. The Checkbox gets
 * onCheckedChange = null, so it does not handle taps itself and its state comes only from checked.
 * When premium is true, a lock icon is added and the checked colour switches to the premium tint.
 */
@Composable
fun SettingsCheckBox(
    onClick: () -> Unit,
    text: String,
    checked: Boolean,
    premium: Boolean = false
) {
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(vertical = AppTheme.dimens.screenMargin)
            .padding(horizontal = AppTheme.dimens.screenMargin),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            verticalAlignment = Alignment.Top
        ) {
        }
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(end = AppTheme.dimens.gridStep),
            style = AppTheme.textStyles.main
        )
        if (premium) {
            Icon(
                imageVector = Icons.Default.Lock,
                contentDescription = null,
                modifier = Modifier
                    .padding(end = AppTheme.dimens.gridStep)
                    .size(18.dp),
                tint = AppTheme.colors.premiumOnBackground
            )
        }
        Checkbox(
            checked = checked,
            onCheckedChange = null,
            colors = CheckboxDefaults.colors(
                checkedColor = if (premium) AppTheme.colors.premiumOnBackground
                               else AppTheme.colors.primaryOptimized
            )
        )
    }
}

/**
 * Renders one checked option row inside AppTheme. The PreviewFontScale annotation produces a copy
 * of the preview for each of several font scales.
 */
@PreviewFontScale
@Composable
fun SettingsCheckBoxPreview() {
    AppTheme {
        SettingsCheckBox(
            onClick = { },
            text = stringResource(R.string.financing),
            checked = true
        )
    }
}

@PreviewFontScale
@Composable
fun AppearanceSettingsScreenPreview() {
    AppTheme {
    }
}
