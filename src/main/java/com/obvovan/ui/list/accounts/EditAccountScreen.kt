/*
 * Renders the account editing form: a top bar with a title and save action, name and balance
 * fields, currency and icon pickers, a default toggle, an inactive toggle for existing accounts,
 * and a floating save button. Every displayed value comes from EditAccountScreenState, and every
 * user action goes to the nullable EditAccountViewModel, so with a null view model (as in the
 * preview) the form draws but input does not change it. The floating button reports its measured
 * height through buttonHeight, and the scrolling form reserves that much space at its bottom.
 * keyboardAsState supplies imeVisible, which collapses the button's label. Whether the currency
 * dialog is open, and a counter used as its key, are local remembered state set through
 * showCurrenciesDialog.
 */
package com.obvovan.ui.list.accounts

import android.view.ViewTreeObserver
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircleOutline
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.outlined.Save
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.prilarix.R
import com.obvovan.data.mapper.AccountMapper
import com.obvovan.presentation.TextFieldEditable
import com.obvovan.presentation.Textable
import com.obvovan.presentation.TextFieldEditableSimple
import com.obvovan.presentation.TextFieldSelection
import com.obvovan.presentation.toCharSequence
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.currency.CurrencySelectionDialog
import com.obvovan.ui.list.items.defaultCurrencyForPreview

/**
 * The screen holds no editable data of its own: field values are read from screenState and changes
 * go through viewModel, so a value changes on screen only after the view model publishes a new
 * state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditAccountScreen(
    screenState: EditAccountScreenState,
    viewModel: EditAccountViewModel?
) {
    // Reading .value here subscribes this composable to the keyboard state, so it recomposes
    // whenever the keyboard appears or disappears.
    val imeVisible = keyboardAsState().value

    // Holds the floating button's height in pixels. It starts at 0, so before the first measure
    // the bottom spacer is only screenMargin tall. The value is written by onSizeChanged on the
    // button.
    var buttonHeight by remember { mutableIntStateOf(0) }

    // The Box stacks its two Column children: the scrolling form first and the floating button
    // column drawn on top of it.
    Box {
        val context = LocalContext.current
        val focusManager = LocalFocusManager.current
        val density = LocalDensity.current
        // Keyed on the flag, so the effect runs on first composition and again only when
        // clearFocus changes. Focus is cleared only when the new value is true, and two true
        // states in a row do not run it again.
        LaunchedEffect(screenState.clearFocus) {
            if (screenState.clearFocus) {
                focusManager.clearFocus()
            }
        }
        Column(
            modifier = Modifier.windowInsetsPaddingWithStatusBarColor()
        ) {
            // The top bar's save action calls the same onSaveClicked(context) as the floating
            // button.
            TopAppBar(
                title = {
                    Text(
                        modifier = Modifier
                            .fillMaxSize()
                            .wrapContentHeight(),
                        text = screenState.topBarTitle.toPlainString(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTheme.textStyles.topBar
                    )
                },
                modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                actions = {
                    IconButton(
                        onClick = {
                            viewModel?.onSaveClicked(context) ?: Unit
                        }, modifier = Modifier.align(Alignment.CenterVertically)
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Save,
                            contentDescription = stringResource(id = R.string.save)
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor
                )
            )

            // Modifier order matters here: padding and imePadding come before verticalScroll, so
            // the keyboard shrinks the scroll viewport instead of padding the content, and the
            // lower fields can still be scrolled into view.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(
                        top = AppTheme.dimens.gridStep * 0.5f,
                        bottom = AppTheme.dimens.screenMargin
                    )
                    .imePadding()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val keyboardController = LocalSoftwareKeyboardController.current

                val nameFocusRequester = remember { FocusRequester() }
                val balanceFocusRequester = remember { FocusRequester() }
                // Keyed on Unit, so this runs once each time the screen enters composition; later
                // edits never move focus. Name takes priority: with the flag set, a blank name
                // focuses name, otherwise a blank balance focuses balance. For example, name
                // "Cash" with balance "" focuses balance. A whitespace-only value counts as blank.
                LaunchedEffect(Unit) {
                    if (screenState.requestInitialFocusOnName &&
                        screenState.name.toCharSequence(context).isBlank()
                    ) {
                        nameFocusRequester.requestFocus()
                    } else if (screenState.requestInitialFocusOnName &&
                        screenState.balance.isBlank()
                    ) {
                        balanceFocusRequester.requestFocus()
                    }
                }
                // Records whether the name field is focused and whether it has been edited. It is
                // remembered, so it survives recomposition but resets when the screen leaves
                // composition.
                val rule = remember { mutableStateOf(Rule(false, false)) }
                // Input is cut to 255 characters before it reaches the view model, so pasting 300
                // characters sends only the first 255. isError is true only when fields is
                // non-null and contains Name; null fields means no field is marked.
                TextFieldEditable(
                    label = stringResource(id = R.string.Name),
                    value = screenState.name.toPlainString(),
                    onValueChange = {
                        viewModel?.setName(it.take(255))
                        rule.value = rule.value.copy(valueChanged = true)
                    },
                    isError = screenState.fields
                        ?.contains(AccountMapper.ValidationError.Field.Name) == true,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences, imeAction = ImeAction.Next,
                    ),
                    modifier = Modifier
                        .padding(horizontal = AppTheme.dimens.screenMargin)
                        .fillMaxWidth()
                        .focusRequester(nameFocusRequester)
                        .onFocusChanged {
                            // Updates only the focused flag and keeps the valueChanged flag set by
                            // earlier edits.
                            rule.value = rule.value.copy(focused = it.isFocused)
                        },
                )
                // Incremented on every opening and passed as the dialog's key string, so each
                // opening gets a new key, for example "1" and then "2".
                val currencyDialogIndex = remember { mutableIntStateOf(0) }
                val showCurrencyDialog = remember { mutableStateOf(false) }
                // With no currency selected, the IME action is Next, and pressing it hides the
                // keyboard and opens the currency dialog. With a currency set, the action is Done
                // and no onNext handler is attached. isError follows the same null-safe rule as
                // the name field.
                TextFieldEditableSimple(
                    label = stringResource(id = R.string.Balance),
                    value = screenState.balance,
                    onValueChange = { viewModel?.setAmount(it) },
                    isError = screenState.fields
                        ?.contains(AccountMapper.ValidationError.Field.Balance) == true,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Decimal,
                        imeAction = if (screenState.currency == null) ImeAction.Next else ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onNext = if (screenState.currency == null) {
                            {
                                clearFocus(keyboardController, focusManager)
                                // This repeats the outer null check, but at the moment the action
                                // fires rather than when the handler was built.
                                if (screenState.currency == null) {
                                    showCurrenciesDialog(
                                        currencyDialogIndex = currencyDialogIndex,
                                        showCurrencyDialog = showCurrencyDialog
                                    )
                                }
                            }
                        } else {
                            null
                        },
                    ),
                    modifier = Modifier.padding(horizontal = AppTheme.dimens.screenMargin)
                        .focusRequester(balanceFocusRequester)
                        .fillMaxWidth(),
                )
                Row(
                    modifier = Modifier,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(2f) is the only weight in this Row, so the currency picker takes all
                    // the width left after the 124 dp icon picker. It shows the currency name, or
                    // an empty string when no currency is selected.
                    TextFieldSelection(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .weight(2f),
                        label = stringResource(id = R.string.Currency),
                        value = screenState.currency?.name ?: "",
                        icon = Icons.Default.KeyboardArrowDown,
                        onClick = {
                            clearFocus(keyboardController, focusManager)
                            showCurrenciesDialog(
                                currencyDialogIndex = currencyDialogIndex,
                                showCurrencyDialog = showCurrencyDialog
                            )
                        },
                        isError = screenState.fields
                            ?.contains(AccountMapper.ValidationError.Field.Currency) == true,
                        trailingSpace = AppTheme.dimens.gridStep
                    )
                    // The dialog stays open only while the flag is true. Selecting a currency
                    // closes it and forwards the choice with false as the second argument. The
                    // create-currency callback leaves the dialog open, and dismissing only closes
                    // it.
                    if (showCurrencyDialog.value) {
                        CurrencySelectionDialog(
                            currency = screenState.currency,
                            key = currencyDialogIndex.intValue.toString(),
                            onCreateCurrencyCLicked = {
                                viewModel?.onCreateCurrencyClicked(it)
                            },
                            onCurrencySelected = {
                                showCurrencyDialog.value = false
                                viewModel?.onCurrencySelected(it, false)
                            },
                            onDismissRequest = {
                                showCurrencyDialog.value = false
                            }
                        )
                    }
                    // The icon picker has a fixed width, passes a single space as its text value,
                    // and shows its image from accountIconResId. Tapping it clears focus and
                    // leaves the actual choice to onAccountIconCLicked.
                    TextFieldSelection(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .width(124.dp),
                        label = stringResource(id = R.string.PurseImage),
                        value = " ",
                        iconResId = screenState.accountIconResId,
                        icon = Icons.Default.KeyboardArrowDown,
                        onClick = {
                            clearFocus(keyboardController, focusManager)
                            viewModel?.onAccountIconCLicked()
                        },
                        isError = screenState.fields
                            ?.contains(AccountMapper.ValidationError.Field.Icon) == true,
                    )
                }
                // clickable sits between the paddings: the top padding lies outside the touch
                // area, while the vertical and horizontal padding added after it enlarge the area
                // that responds to taps.
                Row(
                    modifier = Modifier
                        .padding(top = AppTheme.dimens.screenMargin)
                        .clickable {
                            viewModel?.onSetAsDefaultClicked()
                        }
                        .padding(vertical = AppTheme.dimens.screenMargin)
                        .padding(horizontal = AppTheme.dimens.screenMargin),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(id = R.string.SetAsDefault),
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = AppTheme.dimens.gridStep),
                        style = AppTheme.textStyles.main,
                    )
                    // With onCheckedChange set to null, the checkbox does not handle taps itself;
                    // it only mirrors screenState.isDefault, and the whole row handles the tap.
                    Checkbox(
                        checked = screenState.isDefault, onCheckedChange = null,
                        colors = CheckboxDefaults.colors(
                            checkedColor = AppTheme.colors.primaryOptimized
                        )
                    )
                }
                // The inactive toggle appears only for accounts that are not new.
                if (!screenState.isNew) {
                    Row(
                        modifier = Modifier
                            .padding(top = AppTheme.dimens.gridStep)
                            .clickable {
                                // The row forwards taps whether or not isPremium is set; only the
                                // checkbox's enabled state depends on it.
                                viewModel?.onActivatedClicked() ?: Unit
                            }
                            .padding(vertical = AppTheme.dimens.screenMargin)
                            .padding(horizontal = AppTheme.dimens.screenMargin),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = R.string.mark_as_inactive),
                            modifier = Modifier.padding(end = AppTheme.dimens.gridStep),
                            style = AppTheme.textStyles.main
                        )
                        // The lock icon appears only for non-premium users, next to the label.
                        if (!screenState.isPremium) {
                            Icon(
                                imageVector = Icons.Filled.Lock,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = AppTheme.colors.premiumOnBackground,
                            )
                        }
                        Spacer(Modifier.weight(1f))
                        // Checked means inactive, so it shows the inverse of isActivated. When
                        // disabled (non-premium), the unchecked box is drawn with
                        // onBackgroundColor at 25% alpha.
                        Checkbox(
                            checked = !screenState.isActivated,
                            onCheckedChange = null,
                            enabled = screenState.isPremium,
                            colors = CheckboxDefaults.colors(
                                checkedColor = AppTheme.colors.primaryOptimized,
                                disabledUncheckedColor = AppTheme.colors.onBackgroundColor.copy(
                                    alpha = 0.25f
                                )
                            )
                        )
                    }
                }
                // Leaves room below the content for the floating save button
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(
                            (AppTheme.dimens.screenMargin).plus(
                                with(density) { buttonHeight.toDp() }
                            )
                        )
                )
            }
        }

        // The second child of the Box. The weighted Spacer pushes the button Row to the bottom,
        // inside the system bar insets.
        Column(
            modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars)
        ) {

            Spacer(
                modifier = Modifier
                    .weight(1f)
            )

            // imePadding lifts the button above the keyboard when it is shown, and the leading
            // weighted Spacer pushes the button to the end of the row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .imePadding()
                    .padding(AppTheme.dimens.screenMargin)
            ) {
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
                val context = LocalContext.current

                val shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)

                // onSizeChanged reports the button's height in pixels to buttonHeight on every
                // size change. For example, 144 px at density 3 becomes 48 dp, so the form's
                // bottom spacer is screenMargin plus 48 dp.
                ElevatedButton(
                    onClick = {
                        viewModel?.onSaveClicked(context) ?: Unit
                    },
                    modifier = Modifier
                        .defaultMinSize(minWidth = AppTheme.dimens.iconSize)
                        .onSizeChanged {
                            buttonHeight = it.height
                        },
                    shape = shape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = AppTheme.colors.primaryColor,
                        contentColor = AppTheme.colors.onPrimaryColor
                    ),
                    contentPadding = PaddingValues(
                        start = AppTheme.dimens.gridStep * 0.75f,
                        end = AppTheme.dimens.gridStep * 0.75f
                    )
                ) {
                    // Animates the size change over 200 ms with FastOutSlowInEasing when the text
                    // label is added or removed, so the button grows and shrinks smoothly.
                    Row(
                        modifier = Modifier
                            .animateContentSize(
                                animationSpec = tween(
                                    200,
                                    easing = FastOutSlowInEasing
                                )
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons.Default.CheckCircleOutline,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(AppTheme.dimens.gridStep)
                                .padding(vertical = 2.dp),
                            tint = AppTheme.colors.onPrimaryColor
                        )
                        // The label is hidden while the keyboard is shown
                        if (!imeVisible) {
                            Text(
                                text = stringResource(id = R.string.save),
                                modifier = Modifier
                                    .animateContentSize()
                                    .padding(
                                        start = AppTheme.dimens.screenMargin,
                                        end = AppTheme.dimens.screenMargin
                                    )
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

/**
 * Hides the soft keyboard when a controller is available, then clears focus. Both pickers call it
 * before opening, so no text field keeps focus while a dialog or icon chooser is shown.
 */
private fun clearFocus(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
) {
    keyboardController?.hide()
    focusManager.clearFocus()
}

/**
 * Holds two flags: whether the name field is focused and whether its value has been changed.
 * isPossible is true only when both are true.
 */
private data class Rule(val focused: Boolean, val valueChanged: Boolean) {

    fun isPossible(): Boolean {
        return focused && valueChanged
    }
}

/**
 * The counter is incremented before the flag is set, so the dialog always composes with the new
 * key. For example, intValue 3 becomes 4 and then the dialog is shown with key "4".
 */
private fun showCurrenciesDialog(
    currencyDialogIndex: MutableIntState,
    showCurrencyDialog: MutableState<Boolean>,
) {
    currencyDialogIndex.intValue = currencyDialogIndex.intValue.inc()
    showCurrencyDialog.value = true
}

// Tracks IME visibility by checking the root window insets before every draw
@Composable
fun keyboardAsState(): State<Boolean> {
    // The listener is attached to the hosting view's ViewTreeObserver, so it runs on every frame
    // that view draws.
    val view = LocalView.current
    val isImeVisible = remember { mutableStateOf(false) }
    val windowInfo = LocalWindowInfo.current
    // Keyed on windowInfo, so the listener is removed and added again when that value changes.
    // onDispose removes it when the composable leaves composition, so listeners do not pile up.
    DisposableEffect(windowInfo) {
        val listener = ViewTreeObserver.OnPreDrawListener {
            // If the root window insets are not available, the state is set to false. Returning
            // true lets each draw continue.
            isImeVisible.value = ViewCompat.getRootWindowInsets(view)
                ?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
            true
        }
        view.viewTreeObserver.addOnPreDrawListener(listener)
        onDispose {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }
    // Reading isImeVisible.value here subscribes the caller to changes. The returned State always
    // holds the latest visibility, and writing the same value again does not trigger
    // recomposition.
    return rememberUpdatedState(isImeVisible.value)
}

/**
 * The preview passes a null view model, so callbacks do nothing. Null fields means no field is
 * shown in error, and both the focus and clear-focus flags are off.
 */
@Preview
@Composable
fun EditAccountScreenPreview() {
    AppTheme(content = {
        EditAccountScreen(
            screenState = EditAccountScreenState(
                isNew = true,
                isActivated = false,
                isPremium = false,
                balance = "1537.34",
                currency = defaultCurrencyForPreview(),
                name = Textable.plain("name"),
                isDefault = false,
                topBarTitle = Textable.plain("title"),
                fields = null,
                accountIconIndex = null,
                accountIconResId = R.drawable.purse_icon,
                clearFocus = false,
                requestInitialFocusOnName = false
            ),
            viewModel = null
        )
    })
}
