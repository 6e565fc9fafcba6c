/*
 * Builds an edit form from an EditScreenState. It has a top bar with the title and actions, a
 * scrolling column that turns each EditScreenItem into a matching input, and a row of Remove and
 * Save buttons that floats over the form. The screen holds no field values of its own: every edit,
 * tap, dropdown pick and button press goes up through the optional callbacks, and the shown values
 * change only when a new state arrives. The Save button's measured height feeds back into a spacer
 * at the end of the form, so the last field can scroll clear of the floating row.
 * EditScreenActions and EditScreenDropdownMenu are helpers that EditScreen calls for the top bar
 * and for dropdown fields.
 */
package com.obvovan.ui.edit

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.prilarix.R
import com.obvovan.presentation.TextFieldEditable
import com.obvovan.presentation.TextFieldEditableSimple
import com.obvovan.presentation.TextFieldSelection
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor

/**
 * Every callback defaults to null and is called with ?.invoke, so leaving one out makes the
 * matching control do nothing rather than fail.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditScreen(
    state: EditScreenState,
    onFieldValueChanged: ((EditFieldId, String) -> Unit)? = null,
    onFieldClicked: ((EditFieldId) -> Unit)? = null,
    onSelectionChanged: ((EditFieldId, Any) -> Unit)? = null,
    onButtonClicked: ((EditScreenButtons) -> Unit)? = null,
) {
    // Delegated state, so a change in keyboardState recomposes the screen; it only decides whether
    // the Save label is shown.
    val keyboardState by keyboardAsState()
    // Despite its name this holds pixels, because onSizeChanged reports an IntSize in px; it is
    // turned into dp with toDp() where the end spacer is sized. It starts at 0, so before the
    // first measure the spacer is only the margin part.
    var saveBtnHeightDp by remember { mutableIntStateOf(0) }

    // The Box stacks its two columns, and the second is drawn over the first, so the button row
    // floats above the form instead of taking space from it.
    Box(
        Modifier.windowInsetsPaddingWithStatusBarColor()
    ) {
        Column {
            // fillMaxSize plus wrapContentHeight on the title centres the single ellipsized line
            // vertically within the bar, whose height is capped by heightIn.
            TopAppBar(
                title = {
                    Text(
                        text = state.title.toPlainString(),
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentHeight(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.textStyles.topBar,
                    )
                },
                modifier = Modifier
                    .heightIn(max = AppTheme.dimens.topAppBarHeight),
                actions = {
                    EditScreenActions(
                        screenState = state,
                        onButtonClick = onButtonClicked
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor,
                ),
            )

            // weight(1f) gives the form all height below the top bar. imePadding comes before
            // verticalScroll, so the keyboard shrinks the scroll viewport and lower fields can
            // still be scrolled into view. The padding comes after the scroll, so it scrolls with
            // the content.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .imePadding()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        top = AppTheme.dimens.gridStep * 0.5f,
                        bottom = AppTheme.dimens.screenMargin
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val keyboardController = LocalSoftwareKeyboardController.current
                val focusManager = LocalFocusManager.current
                val density = LocalDensity.current

                // Hides the soft keyboard when a controller exists, then drops focus from any text
                // field; selection fields call it before reporting a tap so the keyboard does not
                // stay up over whatever the tap opens.
                fun clearFocus() {
                    keyboardController?.hide()
                    focusManager.clearFocus()
                }

                // No key() wraps the items, so the state each branch remembers (the
                // FocusRequester, the dropdown's expanded flag) belongs to the item's place in the
                // list, not to its id.
                state.items.forEachIndexed { _, item ->
                    when (item) {
                        is EditScreenItem.BaseNameValue -> {
                            // One requester per text field, kept across recompositions so the
                            // effect below and the modifier share the same instance.
                            val focusRequester = remember { FocusRequester() }

                            val value = item.value.toPlainString()
                            // Keyed on Unit, so this runs once when the field first enters
                            // composition, not on later value changes. A field with requestFocus
                            // set and an empty value gets focus on first show; the same field
                            // already holding text does not.
                            LaunchedEffect(Unit) {
                                if (item.requestFocus && value.isEmpty()) {
                                    focusRequester.requestFocus()
                                }
                            }

                            // A null imeAction falls back to Unspecified, and text starts each
                            // sentence capitalized.
                            TextFieldEditable(
                                label = item.title.toPlainString(),
                                value = value,
                                isError = item.isError,
                                enabled = item.isEnabled,
                                selectAllOnFocus = item.selectAllOnFocus,
                                keyboardOptions = KeyboardOptions(
                                    capitalization = KeyboardCapitalization.Sentences,
                                    imeAction = item.imeAction ?: ImeAction.Unspecified
                                ),
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .focusRequester(focusRequester)
                                    .padding(vertical = 0.dp, horizontal = AppTheme.dimens.screenMargin),
                                onValueChange = { onFieldValueChanged?.invoke(item.id, it) },
                            )
                        }

                        is EditScreenItem.NumberNameValue -> {
                            // Same once-only autofocus rule as the plain text field, with its own
                            // remembered requester.
                            val focusRequester = remember { FocusRequester() }

                            val value = item.value.toPlainString()
                            LaunchedEffect(Unit) {
                                if (item.requestFocus && value.isEmpty()) {
                                    focusRequester.requestFocus()
                                }
                            }

                            // Unlike the plain field: a decimal keyboard, imeAction passed as is,
                            // empty KeyboardActions, selectAllOnFocus always true, and no enabled
                            // flag. Padding is applied before fillMaxWidth here, so the margins
                            // are inside the full-width bounds.
                            TextFieldEditableSimple(
                                label = item.title.toPlainString(),
                                value = item.value.toPlainString(),
                                isError = item.isError,
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Decimal,
                                    imeAction = item.imeAction
                                ),
                                keyboardActions = KeyboardActions(),
                                modifier = Modifier
                                    .padding(vertical = 0.dp, horizontal = AppTheme.dimens.screenMargin)
                                    .focusRequester(focusRequester)
                                    .fillMaxWidth(),
                                selectAllOnFocus = true,
                                onValueChange = { onFieldValueChanged?.invoke(item.id, it) }
                            )
                        }

                        is EditScreenItem.SelectionValue -> {
                            // This field is not edited inline. A tap only clears focus and reports
                            // the field id, and the shown value updates only through the state.
                            TextFieldSelection(
                                modifier = Modifier
                                    .padding(top = 8.dp),
                                value = item.value?.toPlainString() ?: "",
                                label = item.title.toPlainString(),
                                isError = item.isError,
                                icon = Icons.Default.KeyboardArrowDown,
                                onClick = {
                                    clearFocus()
                                    onFieldClicked?.invoke(item.id)
                                },
                            )
                        }

                        is EditScreenItem.SelectionDropDownValue<*> -> {
                            // The open/closed flag lives only in this composition and is never
                            // part of EditScreenState, so it resets if the item leaves
                            // composition.
                            val expanded = remember { mutableStateOf(false) }

                            // Toggles on each expand request from the box; closing after a pick or
                            // dismiss is done inside EditScreenDropdownMenu through the same
                            // MutableState.
                            ExposedDropdownMenuBox(
                                expanded = expanded.value,
                                onExpandedChange = { expanded.value = !expanded.value },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 0.dp, horizontal = AppTheme.dimens.gridStep),
                            ) {
                                // Called inside the box's scope so the helper can use menuAnchor
                                // and ExposedDropdownMenu.
                                EditScreenDropdownMenu(
                                    item = item,
                                    expanded = expanded,
                                    onDropdownSelect = onSelectionChanged
                                )
                            }
                        }

                        is EditScreenItem.CheckBoxValue -> {
                            // Modifier order matters here. The top padding sits outside the click
                            // area. The vertical, horizontal and start/end paddings come after
                            // clickable, so the touch area and ripple cover the title, the
                            // checkbox and that inner spacing. A tap only reports the field id.
                            Row(
                                modifier = Modifier
                                    .padding(top = AppTheme.dimens.screenMargin)
                                    .clickable { onFieldClicked?.invoke(item.id) }
                                    .padding(vertical = AppTheme.dimens.gridStep)
                                    .padding(horizontal = AppTheme.dimens.screenMargin)
                                    .padding(
                                        start = AppTheme.dimens.gridStep,
                                        end = AppTheme.dimens.gridStep / 2
                                    ),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // weight(1f) lets the title take all width left over, which pushes
                                // the checkbox to the row's end however short the title is.
                                Text(
                                    text = item.title.toPlainString(),
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(end = AppTheme.dimens.gridStep),
                                    style = AppTheme.textStyles.main,
                                )

                                // With onCheckedChange null the checkbox takes no input of its
                                // own. The whole row is the single click target, and the tick
                                // changes only when item.isChecked changes in the state.
                                Checkbox(
                                    checked = item.isChecked,
                                    onCheckedChange = null,
                                    colors = CheckboxDefaults.colors(
                                        checkedColor = AppTheme.colors.primaryOptimized,
                                    ),
                                )
                            }
                        }
                    }
                }

                // Leaves room below the last field for the floating save button
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(
                            with(density) {
                                // The height is screenMargin times 1.5 plus the measured Save
                                // height. For example, a 16 dp margin and a 144 px button at
                                // density 3 give 24 + 48 = 72 dp.
                                AppTheme.dimens.screenMargin * 1.5f + saveBtnHeightDp.toDp()
                            }
                        )
                )
            }
        }

        // Padded by the system bars so the floating row stays clear of them; the weighted Spacer
        // takes all free height and pushes the row to the bottom.
        Column(modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars)) {
            Spacer(modifier = Modifier.weight(1f))
            // imePadding lifts the row above the soft keyboard while it is open.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .imePadding()
                    .padding(AppTheme.dimens.screenMargin),
                verticalAlignment = Alignment.Top
            ) {
                // Remove is shown only when listed in buttons; Save is always shown.
                if (state.buttons.contains(EditScreenButtons.Remove)) {
                    // The error colour from the Material scheme sets the delete button apart from
                    // Save; it reports Remove and nothing else.
                    FilledIconButton(
                        onClick = { onButtonClicked?.invoke(EditScreenButtons.Remove) },
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = MaterialTheme.colorScheme.error
                        ),
                        shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius * 1.5f),
                    ) {
                        Icon(
                            imageVector = Icons.Default.Delete,
                            contentDescription = null,
                        )
                    }
                }

                // Takes the free width, so Save stays at the right end whether or not Remove is
                // present.
                Spacer(modifier = Modifier.weight(1f))

                // Each size change stores the new height, which recomposes the end spacer so the
                // form's bottom room follows the button, including when its label appears or
                // disappears.
                ElevatedButton(
                    modifier = Modifier
                        .defaultMinSize(minWidth = AppTheme.dimens.iconSize)
                        .onSizeChanged { saveBtnHeightDp = it.height },
                    onClick = { onButtonClicked?.invoke(EditScreenButtons.Save) },
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppTheme.colors.primaryColor,
                        contentColor = AppTheme.colors.onPrimaryColor,
                    ),
                    contentPadding = PaddingValues(
                        horizontal = AppTheme.dimens.gridStep * 0.75f,
                        vertical = 0.dp
                    ),
                ) {
                    // Animates the width change over 200 ms when the label below is added or
                    // removed, rather than letting the button jump.
                    Row(
                        modifier = Modifier
                            .animateContentSize(
                                animationSpec = tween(
                                    durationMillis = 200,
                                    easing = FastOutSlowInEasing
                                )
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons.Default.CheckCircleOutline,
                            contentDescription = null,
                            tint = AppTheme.colors.onPrimaryColor,
                            modifier = Modifier
                                .padding(AppTheme.dimens.gridStep)
                                .padding(vertical = 2.dp),
                        )

                        // While keyboardState is true only the icon is shown, so the button
                        // shrinks to an icon above the keyboard.
                        if (!keyboardState) {
                            Text(
                                text = stringResource(R.string.save),
                                modifier = Modifier
                                    .animateContentSize()
                                    .padding(horizontal = AppTheme.dimens.screenMargin)
                                    .padding(vertical = AppTheme.dimens.buttonVerticatalPadding),
                                fontSize = AppTheme.dimens.fontSizeButton
                            )
                        }
                    }
                }
            }
        }
    }
}

// Top bar actions: remove when it is one of the state's buttons, and save.
@Composable
internal fun RowScope.EditScreenActions(
    screenState: EditScreenState,
    onButtonClick: ((EditScreenButtons) -> Unit)?,
) {
    // The same Remove check as the floating row, so when Remove is listed it shows both here and
    // at the bottom, and both send the same value.
    if (screenState.buttons.contains(EditScreenButtons.Remove)) {
        IconButton(
            onClick = { onButtonClick?.invoke(EditScreenButtons.Remove) },
            modifier = Modifier.align(Alignment.CenterVertically),
        ) {
            DeleteIcon()
        }
    }
    // Save is added unconditionally and sends the same EditScreenButtons.Save as the floating
    // button.
    IconButton(
        onClick = { onButtonClick?.invoke(EditScreenButtons.Save) },
        modifier = Modifier.align(Alignment.CenterVertically),
    ) {
        CheckCircleIconLambda()
    }
}

// The selection field and its menu; picking an entry reports its item, not its label, and
// collapses the menu.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ExposedDropdownMenuBoxScope.EditScreenDropdownMenu(
    item: EditScreenItem.SelectionDropDownValue<*>,
    expanded: MutableState<Boolean>,
    onDropdownSelect: ((EditFieldId, Any) -> Unit)?,
) {
    // menuAnchor ties the menu's position and width to this field. A tap always sets expanded to
    // true rather than toggling it, so tapping while open keeps the menu open.
    TextFieldSelection(
        modifier = Modifier.menuAnchor(),
        label = item.title.toPlainString(),
        value = item.selectedValue?.toPlainString() ?: "",
        isError = item.isError,
        icon = Icons.Default.KeyboardArrowDown,
        onClick = { expanded.value = true },
    )
    // Dismissing, for example by tapping outside, only closes the menu and reports nothing.
    ExposedDropdownMenu(
        expanded = expanded.value,
        onDismissRequest = { expanded.value = false },
    ) {
        // Each entry is split into its value and its text; an entry whose value is null still
        // closes the menu on click but sends no callback.
        item.list.forEach { (value, text) ->
            DropdownMenuItem(
                text = { Text(text = text.toPlainString(), style = AppTheme.textStyles.main) },
                onClick = {
                    value?.let { onDropdownSelect?.invoke(item.id, it) }
                    expanded.value = false
                },
                contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
            )
        }
    }
}

@Preview
@Composable
fun EditScreenPreview() {
    AppTheme {
    }
}
