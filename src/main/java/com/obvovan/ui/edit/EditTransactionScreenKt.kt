/*
 * Builds the Compose form for editing a transaction, a transfer, a template or a planned entry.
 * Every shown value comes from EditTransactionScreenState, and every edit goes out either through
 * the nullable EditTransactionViewModel or through the navigation callbacks. The form is a
 * vertically scrolling column whose fields depend on whether the state holds a transaction or a
 * transfer and on the template and planning flags. A separate bottom row holds the save button,
 * and its measured height is fed back as a spacer at the end of the form. A pre-draw listener
 * tracks keyboard visibility so the save button can swap its label for a check icon, and a
 * fast-settings overlay toggles name hiding and autocomplete.
 */
package com.obvovan.ui.edit

import android.net.Uri
import android.view.ViewTreeObserver.OnPreDrawListener
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cached
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ElevatedButton
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.layout.positionOnScreen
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.prilarix.R
import com.obvovan.data.mapper.PlanningMapper
import com.obvovan.data.mapper.TransactionMapper
import com.obvovan.data.mapper.TransferMapper
import com.obvovan.domain.Analytics
import com.obvovan.domain.RepeatType
import com.obvovan.domain.TransactionItemType
import com.obvovan.domain.TransactionType
import com.obvovan.domain.TransferItemType
import com.obvovan.domain.nameResId
import com.obvovan.presentation.DateFormatter
import com.obvovan.presentation.Settings
import com.obvovan.presentation.TextFieldEditable
import com.obvovan.presentation.TextFieldEditableSimple
import com.obvovan.presentation.TextFieldSelection
import com.obvovan.presentation.toPlainString
import com.obvovan.theme.AppTheme
import com.obvovan.ui.UiHelper
import com.obvovan.ui.customDialogBackgroundColor
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor
import com.obvovan.ui.settings.fast.FastSettings
import com.obvovan.ui.settings.fast.FastSettingsScreen
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.WeekFields
import java.util.Locale

const val MAX_FREE_ITEMS_AUTO_COMPLETE = 1

/**
 * Stateless screen entry point. It holds only transient UI state (dropdown flags, focus rules,
 * measured sizes and the pending camera URI). Every viewModel call uses a safe call, so with a
 * null viewModel the screen renders but edits, saves and deletes do nothing. The Boolean passed to
 * onAccountClicked and onAmountCalculatorClicked is false for the first or only side and true for
 * the second side of a transfer.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun EditTransactionScreen(
    screenState: EditTransactionScreenState,
    viewModel: EditTransactionViewModel?,
    onAccountClicked: (Boolean) -> Unit,
    onDateClicked: () -> Unit,
    onCategoryClicked: () -> Unit,
    onAmountCalculatorClicked: (Boolean) -> Unit,
    onNameSelected: (String, Boolean) -> Unit,
    onDescriptionSelected: (String, Boolean) -> Unit,
    onPhotoRemoveClicked: () -> Unit
) {
    // Observed here so the save button recomposes whenever the keyboard opens or closes.
    val keyboardState by keyboardAsState()
    // height of the bottom buttons row in pixels, kept free at the end of the scrollable content
    val buttonsHeight = remember {
        // Written by the save button's onSizeChanged and read by the trailing spacer in the form.
        // It stays 0 until the first layout pass measures the button.
        mutableIntStateOf(0)
    }
    // Drives the fast settings overlay at the end of this function. It is set by the overflow
    // action and cleared by the overlay's close callback.
    var showFastSettingsScreen by remember {
        mutableStateOf(false)
    }

    Box {
        // Holds the target URI for a camera capture. It is set through the setter lambda passed to
        // ImageSelectionOrDisplay before the camera launches and read back in the TakePicture
        // callback. It is rememberSaveable because the screen can be recreated while the camera
        // app is in front, and a Uri can be put in a saved-state bundle.
        var imageURI by rememberSaveable { mutableStateOf<Uri?>(null) }
        // TakePicture reports only a success Boolean and writes the photo into the URI it was
        // launched with. The stored imageURI is therefore the image, and it is forwarded only when
        // the capture succeeded.
        val startForResultTakePhoto = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) {
            if (it) {
                imageURI?.let { uri -> viewModel?.onImageSelected(uri) }
            }
        }

        // A generic result launcher is used so the caller decides the picking intent. When several
        // files are picked they come back in clipData; a single pick comes back in data. A
        // cancelled pick yields no data, leaves the list empty, and nothing is forwarded.
        val startForResultGetImageFromGallery = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            println("selected file URI ${it.data?.data}")
            val imagesURI = ArrayList<Uri>()
            it.data?.let { data ->
                if (data.clipData != null) {
                    // Collects every picked item's URI in pick order, so the first element is the
                    // first file chosen.
                    for (index in 0 until data.clipData?.itemCount!!) {
                        imagesURI.add(data.clipData?.getItemAt(index)!!.uri)
                    }
                } else if (data.data != null) {
                    imagesURI.add(data.data!!)
                }
            }
            // at most three images are taken, only the first one is used
            val selectedImages = imagesURI.let { list -> if (list.size > 3) list.subList(0, 3) else list }
            selectedImages.firstOrNull()?.let { uri -> viewModel?.onImageSelected(uri) }
        }

        val focusManager = LocalFocusManager.current
        // Keyed on the clearFocus value, so the effect reruns only when that value changes. Focus
        // is dropped on the transition to true; if the value stays true across recompositions the
        // effect does not fire again.
        LaunchedEffect(screenState.clearFocus) {
            if (screenState.clearFocus == true) {
                focusManager.clearFocus()
            }
        }

        Column(modifier = Modifier.windowInsetsPaddingWithStatusBarColor()) {
            TopAppBar(
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor
                ),
                modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                title = {
                    Text(text = screenState.title.toPlainString())
                },
                actions = {
                    if (screenState.deleteButtonIsVisible) {
                        IconButton(onClick = { viewModel?.onDeleteClicked() }) {
                            Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                        }
                    }
                    IconButton(onClick = { showFastSettingsScreen = true }) {
                        Icon(imageVector = Icons.Default.MoreVert, contentDescription = null)
                    }
                }
            )
            // Captured here because the trailing spacer converts the pixel height of the bottom
            // buttons into dp.
            val density = LocalDensity.current
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .padding(bottom = AppTheme.dimens.screenMargin, top = AppTheme.dimens.gridStep * 0.5f)
                    .imePadding()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                val keyboardController = LocalSoftwareKeyboardController.current
                val localFocusManager = LocalFocusManager.current

                // Local helper that shadows the file-level clearFocus inside this column. It hides
                // the keyboard first, then releases focus, so a field that gets focus while the
                // keyboard is open cannot reopen it. Field clicks that open pickers call it before
                // navigating.
                fun clearFocus() {
                    keyboardController?.hide()
                    localFocusManager.clearFocus()
                }

                // The item type dropdown (expense, income or transfer) appears only for templates
                // and planning, which start with no item until a type is chosen.
                if (screenState.isTemplate || screenState.isPlanning) {
                    var showCategoryDropdown by remember {
                        mutableStateOf(false)
                    }
                    // Toggling on expand change and setting true on the field click both open the
                    // type menu; dismiss and item selection close it.
                    ExposedDropdownMenuBox(
                        expanded = showCategoryDropdown,
                        onExpandedChange = {
                            showCategoryDropdown = !showCategoryDropdown
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AppTheme.dimens.gridStep)
                    ) {
                        // With no type chosen yet, the label falls back to the Categories text.
                        TextFieldSelection(
                            modifier = Modifier
                                .menuAnchor(),
                            label = stringResource(R.string.What_template),
                            value = screenState.selectedItemType?.let { stringResource(it.nameResId()) }
                                ?: stringResource(R.string.Categories),
                            isError = false,
                            icon = Icons.Default.KeyboardArrowDown,
                            onClick = {
                                showCategoryDropdown = true
                                clearFocus()
                            },
                            startPadding = AppTheme.dimens.gridStep,
                            trailingSpace = AppTheme.dimens.gridStep
                        )
                        ExposedDropdownMenu(
                            expanded = showCategoryDropdown,
                            onDismissRequest = {
                                showCategoryDropdown = false
                            }
                        ) {
                            // The menu offers a fixed list of three types in this order: expense,
                            // income, transfer. Choosing one hands the type to the view model,
                            // which is expected to create the matching transaction or transfer in
                            // the state, and then closes the menu.
                            listOf(
                                TransactionItemType(TransactionType.Expense),
                                TransactionItemType(TransactionType.Income),
                                TransferItemType,
                            ).forEach { itemType ->
                                DropdownMenuItem(
                                    text = {
                                        Text(text = stringResource(itemType.nameResId()))
                                    },
                                    onClick = {
                                        viewModel?.setItemTypeSelected(itemType)
                                        showCategoryDropdown = false
                                    }
                                )
                            }
                        }
                    }
                }

                // Created outside the conditional blocks because it is shared: the amount field
                // attaches it, and the one-shot effect after the amount section requests focus
                // through it.
                val requesterAmount = remember { FocusRequester() }

                /*THIS ROWS FOR NAME*/

                if ((screenState.transaction != null || screenState.transfer != null) && !screenState.hideNameField) {
                    // Focus requester for the name field. It is remembered inside this conditional
                    // block, so it exists only while the name field is composed.
                    val requesterName = remember { FocusRequester() }
                    // Keyed on Unit, so it runs once when the name block first enters composition
                    // and puts the cursor in the name field. The inner check repeats the outer
                    // condition.
                    LaunchedEffect(Unit) {
                        if (screenState.transaction != null || screenState.transfer != null) {
                            requesterName.requestFocus()
                        }
                    }

                    // Tracks two inputs for showing the suggestion menu: whether the field is
                    // focused, and whether it was edited since the menu was last dismissed. The
                    // decision itself comes from the Rule's isPossible.
                    var expandedNameIsPossible by remember {
                        mutableStateOf(Rule(focused = false, valueChanged = false))
                    }
                    // Recomputed on every recomposition. The menu is open only when the Rule
                    // allows it and the current name has at least two characters. For example, "c"
                    // gives length 1 and stays closed, "co" gives 2 and can open, and a null name
                    // counts as 0.
                    var expandedName = expandedNameIsPossible.isPossible &&
                        ((screenState.transaction?.name ?: screenState.transfer?.name)?.length ?: 0) > 1
                    ExposedDropdownMenuBox(
                        expanded = expandedName,
                        onExpandedChange = {
                            expandedName = !expandedName
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AppTheme.dimens.screenMargin)
                    ) {
                        // Shows the transaction name if there is one, otherwise the transfer name,
                        // otherwise an empty string. Each keystroke goes to setName and marks the
                        // value as changed.
                        TextFieldEditable(
                            label = stringResource(R.string.Name),
                            value = screenState.transaction?.name ?: (screenState.transfer?.name ?: ""),
                            onValueChange = {
                                viewModel?.setName(it)
                                expandedNameIsPossible = expandedNameIsPossible.copy(valueChanged = true)
                            },
                            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                            modifier = Modifier
                                .menuAnchor()
                                .focusRequester(requesterName)
                                .onFocusChanged {
                                    // Keeps the Rule's focused flag in sync, so losing focus feeds
                                    // into closing the suggestions.
                                    expandedNameIsPossible = expandedNameIsPossible.copy(focused = it.isFocused)
                                }
                                .fillMaxWidth()
                        )
                        // The suggestion menu is composed only when autocomplete is on and there
                        // is at least one suggestion. An empty suggestion list never shows an
                        // empty popup.
                        if (screenState.autocomplete && screenState.suggestedNames.isNotEmpty()) {
                            // A non-focusable popup leaves focus and the keyboard on the name
                            // field, so the user can keep typing while suggestions are shown.
                            // Dismissing resets valueChanged, which keeps the menu closed until
                            // the next keystroke.
                            DropdownMenu(
                                expanded = expandedName,
                                onDismissRequest = {
                                    expandedNameIsPossible = expandedNameIsPossible.copy(valueChanged = false)
                                },
                                modifier = Modifier.exposedDropdownSize(true),
                                properties = PopupProperties(focusable = false)
                            ) {
                                // Each suggestion reports its text together with the
                                // suggestionIsLocked result for its index and the list size. The
                                // focus is then cleared, so the keyboard closes after a pick.
                                screenState.suggestedNames.forEachIndexed { index, name ->
                                    DropdownMenuItem(
                                        text = {
                                            Text(text = name)
                                        },
                                        onClick = {
                                            onNameSelected(name, suggestionIsLocked(screenState, index, screenState.suggestedNames.size))
                                            clearFocus()
                                        }
                                    )
                                }
                            }
                        }
                    }
                }

                // A transfer shows two account pickers side by side with equal weight. The left
                // one is the source, opened with false; the right one is the destination, opened
                // with true. Each highlights its own validation field, AccountFrom or AccountTo.
                if (screenState.transfer != null) {
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        TextFieldSelection(
                            modifier = Modifier.weight(1f)
                                .padding(top = 8.dp),
                            label = stringResource(R.string.Account),
                            value = screenState.transfer.transactionFrom?.account?.name ?: "",
                            iconResId = screenState.transfer.transactionFrom?.account?.iconResId,
                            isError = screenState.validationErrorFields?.contains(TransferMapper.ValidationError.Field.AccountFrom) ?: false,
                            icon = Icons.Default.KeyboardArrowDown,
                            trailingSpace = AppTheme.dimens.gridStep,
                            onClick = {
                                clearFocus()
                                onAccountClicked(false)
                            },
                        )
                        TextFieldSelection(
                            modifier = Modifier.weight(1f)
                                .padding(top = 8.dp),
                            label = stringResource(R.string.Account),
                            value = screenState.transfer.transactionTo?.account?.name ?: "",
                            iconResId = screenState.transfer.transactionTo?.account?.iconResId,
                            isError = screenState.validationErrorFields?.contains(TransferMapper.ValidationError.Field.AccountTo) ?: false,
                            icon = Icons.Default.KeyboardArrowDown,
                            startPadding = AppTheme.dimens.gridStep,
                            onClick = {
                                clearFocus()
                                onAccountClicked(true)
                            },
                        )
                    }
                } else if (screenState.transaction != null) {
                    // A plain transaction has a single account picker, opened with false and
                    // flagged by the transaction mapper's Account error.
                    TextFieldSelection(
                        modifier = Modifier
                            .padding(top = 8.dp),
                        label = stringResource(R.string.Account),
                        value = screenState.transaction.account?.name ?: "",
                        iconResId = screenState.transaction.account?.iconResId,
                        isError = screenState.validationErrorFields?.contains(TransactionMapper.ValidationError.Field.Account) ?: false,
                        icon = Icons.Default.KeyboardArrowDown,
                        onClick = {
                            clearFocus()
                            onAccountClicked(false)
                        },
                    )
                }

                /*THIS RULES FOR INPUT SUM*/

                if (screenState.transfer != null) {
                    // The transfer has two amount fields, one for each side, each with its own
                    // calculator flag and its own validation field. Only the first field carries
                    // requesterAmount, so the one-shot focus request lands on the source amount.
                    Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        TextFieldEditableSimple(
                            label = stringResource(R.string.Summa),
                            value = screenState.amount,
                            icon = Icons.Default.Calculate,
                            onIconClick = {
                                onAmountCalculatorClicked(false)
                            },
                            isError = screenState.validationErrorFields?.contains(TransferMapper.ValidationError.Field.AmountFrom) ?: false,
                            onValueChange = {
                                viewModel?.setAmount(it, second = false)
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Decimal,
                                imeAction = ImeAction.Next
                            ),
                            modifier = Modifier
                                .focusRequester(requesterAmount)
                                .weight(1f, true)
                                .padding(start = AppTheme.dimens.screenMargin, end = AppTheme.dimens.gridStep),
                        )
                        TextFieldEditableSimple(
                            label = stringResource(R.string.Summa),
                            value = screenState.amount2,
                            icon = Icons.Default.Calculate,
                            onIconClick = {
                                onAmountCalculatorClicked(true)
                            },
                            isError = screenState.validationErrorFields?.contains(TransferMapper.ValidationError.Field.AmountTo) ?: false,
                            onValueChange = {
                                viewModel?.setAmount(it, second = true)
                            },
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Decimal,
                                imeAction = ImeAction.Next
                            ),
                            modifier = Modifier
                                .weight(1f, true)
                                .padding(start = AppTheme.dimens.gridStep, end = AppTheme.dimens.screenMargin),
                        )
                    }

                    // tapping the exchange rate switches its direction
                    val reverseRate = rememberSaveable { mutableStateOf(false) }
                    Row(
                        modifier = Modifier
                            .padding(top = AppTheme.dimens.gridStep)
                            .clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius * 1))
                            .clickable {
                                // Flipping this saved flag is passed to exchangeRate, which is
                                // shown as "-.--" when it returns null. The choice survives
                                // recreation because it is rememberSaveable.
                                reverseRate.value = !reverseRate.value
                            }
                            .padding(vertical = AppTheme.dimens.gridStep, horizontal = AppTheme.dimens.screenMargin),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(R.string.CourseColon),
                            style = AppTheme.textStyles.main
                        )
                        Text(
                            text = screenState.transfer.exchangeRate(reverseRate.value) ?: "-.--",
                            modifier = Modifier.padding(start = AppTheme.dimens.gridStep),
                            style = AppTheme.textStyles.main
                        )
                        Icon(
                            imageVector = Icons.Default.Cached,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = AppTheme.dimens.gridStep * 2)
                                .size(16.dp),
                            tint = AppTheme.colors.onBackgroundColor
                        )
                    }
                } else if (screenState.transaction != null) {
                    // IME "next" action for the transaction amount. It closes the keyboard and
                    // opens category selection, leading the user to the next required choice.
                    val actionNext: KeyboardActionScope.() -> Unit = {
                        clearFocus()
                        onCategoryClicked()
                    }
                    TextFieldEditableSimple(
                        label = stringResource(R.string.Summa),
                        value = screenState.amount,
                        icon = Icons.Default.Calculate,
                        isError = screenState.validationErrorFields?.contains(TransactionMapper.ValidationError.Field.Amount) ?: false,
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Decimal,
                            imeAction = ImeAction.Next
                        ),
                        modifier = Modifier
                            .focusRequester(requesterAmount)
                            .padding(horizontal = AppTheme.dimens.screenMargin)
                            .fillMaxWidth(),
                        // "next" opens the category selection while no category is chosen
                        keyboardActions = KeyboardActions(
                            onNext = if ((screenState.transaction.category?.fullName ?: "").isEmpty()) actionNext else null
                        ),
                        onIconClick = {
                            onAmountCalculatorClicked(false)
                        },
                        onValueChange = {
                            viewModel?.setAmount(it, second = false)
                        },
                    )
                }

                // Runs once, when the form column first composes. It focuses the amount instead of
                // the name only when the name field is hidden and a transaction or transfer
                // exists. This is the same condition under which requesterAmount is attached to a
                // composed field.
                LaunchedEffect(Unit) {
                    if (screenState.hideNameField && (screenState.transaction != null || screenState.transfer != null)) {
                        requesterAmount.requestFocus()
                    }
                }

                if (screenState.transaction != null) {
                    // The category picker exists only for transactions; transfers have no
                    // category. An absent category is shown through the display helper with an
                    // empty full name.
                    TextFieldSelection(
                        modifier = Modifier
                            .padding(top = 8.dp),
                        label = stringResource(R.string.Category),
                        value = UiHelper.fullCategoryNameToDisplay(screenState.transaction.category?.fullName ?: ""),
                        isError = screenState.validationErrorFields?.contains(TransactionMapper.ValidationError.Field.Category) ?: false,
                        icon = Icons.Default.KeyboardArrowDown,
                        onClick = {
                            clearFocus()
                            onCategoryClicked()
                        },
                    )
                }

                // Templates carry no date, so the picker is hidden for them. The value falls back
                // from the transaction date to the transfer's source-side date and then to today,
                // so a transfer without a source date shows today's date.
                if (!screenState.isTemplate && (screenState.transaction != null || screenState.transfer != null)) {
                    TextFieldSelection(
                        modifier = Modifier
                            .padding(top = (if (screenState.transfer != null) 0 else 8).dp),
                        label = stringResource(R.string.Date),
                        value = DateFormatter.format(
                            screenState.transaction?.date ?: screenState.transfer?.transactionFrom?.date ?: LocalDate.now(),
                            withTime = false
                        ),
                        isError = screenState.validationErrorFields?.contains(TransactionMapper.ValidationError.Field.Date) == true ||
                            screenState.validationErrorFields?.contains(TransferMapper.ValidationError.Field.Date) == true,
                        icon = Icons.Default.CalendarMonth,
                        onClick = {
                            clearFocus()
                            onDateClicked()
                        },
                    )
                }

                // The repeat type picker appears only for planning. It lists every RepeatType
                // entry by its enum constant name and reports the choice to the view model.
                if (screenState.isPlanning) {
                    var showRepeatTypeDropdown by remember {
                        mutableStateOf(false)
                    }
                    ExposedDropdownMenuBox(
                        expanded = showRepeatTypeDropdown,
                        onExpandedChange = {
                            showRepeatTypeDropdown = !showRepeatTypeDropdown
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AppTheme.dimens.gridStep)
                    ) {
                        TextFieldSelection(
                            modifier = Modifier
                                .menuAnchor(),
                            label = stringResource(R.string.Repeat),
                            value = screenState.selectedRepeatType.name,
                            isError = false,
                            icon = Icons.Default.KeyboardArrowDown,
                            onClick = {
                                showRepeatTypeDropdown = true
                                clearFocus()
                            },
                        )
                        ExposedDropdownMenu(
                            expanded = showRepeatTypeDropdown,
                            onDismissRequest = {
                                showRepeatTypeDropdown = false
                            }
                        ) {
                            RepeatType.entries.forEach { repeatType ->
                                DropdownMenuItem(
                                    text = {
                                        Text(text = repeatType.name)
                                    },
                                    onClick = {
                                        viewModel?.onRepeatTypeSelected(repeatType)
                                        showRepeatTypeDropdown = false
                                    }
                                )
                            }
                        }
                    }
                }

                // This switch is not gated by isPlanning; it reacts only to selectedRepeatType.
                // Only Weekly and Monthly draw a day picker; NoRepeat, Daily and Yearly add
                // nothing.
                when (screenState.selectedRepeatType) {
                    RepeatType.NoRepeat -> { }
                    RepeatType.Daily -> Unit
                    RepeatType.Weekly -> {
                        // The first weekday comes from the device locale's week definition, so the
                        // row starts on Sunday or Monday as that locale prefers.
                        val firstDay = WeekFields.of(Locale.getDefault()).firstDayOfWeek
                        val weekDays = DayOfWeek.entries
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = AppTheme.dimens.screenMargin)
                                .padding(horizontal = AppTheme.dimens.screenMargin),
                            horizontalArrangement = Arrangement.Start
                        ) {
                            for (index in 0..weekDays.lastIndex) {
                                // DayOfWeek.plus wraps modulo 7, so each of the seven days appears
                                // exactly once. For example, with Sunday first, index 0 is Sunday,
                                // index 1 is Monday and index 6 is Saturday.
                                val adjustedDay = firstDay.plus(index.toLong())
                                val dayName = stringResource(dayNameResId(adjustedDay))
                                Text(
                                    text = dayName,
                                    style = AppTheme.textStyles.main,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = 1.dp)
                                        .clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
                                        .clickable {
                                            // A tap reports the actual DayOfWeek rather than the
                                            // column index, so selection is stored independently
                                            // of the locale's ordering.
                                            viewModel?.onDayOfWeekClicked(adjustedDay)
                                        }
                                        .run {
                                            // Conditional modifier: selected days get a tinted
                                            // rounded background. It is applied after clip and
                                            // clickable but before the inner padding, so the
                                            // highlight fills the whole padded cell. Unselected
                                            // days pass the modifier through unchanged.
                                            if (screenState.selectedDaysOfWeek.contains(adjustedDay)) {
                                                background(
                                                    AppTheme.colors.primaryOptimized.copy(alpha = 0.25f),
                                                    RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                                                )
                                            } else {
                                                this
                                            }
                                        }
                                        .padding(horizontal = AppTheme.dimens.gridStep, vertical = AppTheme.dimens.gridStep * 1.5f)
                                )
                            }
                        }
                    }
                    RepeatType.Monthly -> {
                        // With 31 items and at most 7 per row, the grid has five rows: 7, 7, 7, 7
                        // and then 29 to 31. Item weights divide each row's width, so the three
                        // cells in the last row are wider than the others.
                        FlowRow(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = AppTheme.dimens.screenMargin)
                                .padding(horizontal = AppTheme.dimens.screenMargin),
                            verticalArrangement = Arrangement.spacedBy(2.dp),
                            maxItemsInEachRow = 7
                        ) {
                            // All 31 days are offered whatever the month. Each tap sends the day
                            // number, and selectedDaysOfMonth drives the highlight in the same way
                            // as the weekly row.
                            for (day in 1..31) {
                                Text(
                                    text = day.toString(),
                                    style = AppTheme.textStyles.main,
                                    textAlign = TextAlign.Center,
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = 1.dp)
                                        .clip(RoundedCornerShape(AppTheme.dimens.cornerShapeRadius))
                                        .clickable {
                                            viewModel?.onDayClicked(day)
                                        }
                                        .run {
                                            if (screenState.selectedDaysOfMonth.contains(day)) {
                                                background(
                                                    AppTheme.colors.primaryOptimized.copy(alpha = 0.25f),
                                                    RoundedCornerShape(AppTheme.dimens.cornerShapeRadius)
                                                )
                                            } else {
                                                this
                                            }
                                        }
                                        .padding(vertical = AppTheme.dimens.gridStep)
                                )
                            }
                        }
                    }
                    RepeatType.Yearly -> Unit
                }

                // The interval controls appear only for planning entries that actually repeat. The
                // field, the decrement and the increment all go through the view model, which owns
                // the value.
                if (screenState.isPlanning && screenState.selectedRepeatType != RepeatType.NoRepeat) {
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        TextFieldEditableSimple(
                            label = stringResource(R.string.repeat_interval),
                            value = screenState.interval,
                            icon = if (!screenState.isPremium) Icons.Default.Lock else null,
                            iconTint = AppTheme.colors.premiumOnBackground,
                            iconSize = 18.dp,
                            isError = screenState.validationErrorFields?.contains(PlanningMapper.ValidationError.Field.Interval) ?: false,
                            keyboardOptions = KeyboardOptions(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Done
                            ),
                            // the interval is a premium feature
                            modifier = Modifier
                                .padding(horizontal = AppTheme.dimens.screenMargin)
                                .weight(1f)
                                .onFocusChanged {
                                    // For non-premium users, focusing the field immediately
                                    // triggers the premium prompt and drops focus again, so the
                                    // field cannot be typed into. Premium users get no lock icon
                                    // and edit it normally.
                                    if (it.isFocused && !screenState.isPremium) {
                                        viewModel?.onPremiumFeaturePressed(Analytics.SubsSource.PlanningInterval)
                                        clearFocus()
                                    }
                                },
                            onIconClick = {
                                viewModel?.onPremiumFeaturePressed(Analytics.SubsSource.PlanningInterval)
                            },
                            onValueChange = {
                                viewModel?.setInterval(it)
                            }
                        )
                        Image(
                            imageVector = Icons.Default.KeyboardArrowLeft,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = AppTheme.dimens.screenMargin)
                                .size(42.dp)
                                .background(AppTheme.colors.primaryOptimized, CircleShape)
                                .clip(CircleShape)
                                .clickable {
                                    clearFocus()
                                    // Focus is cleared before the step so the text field is not
                                    // being edited while the view model replaces its value. The
                                    // same applies to the increase button below.
                                    viewModel?.decreaseInterval()
                                }
                                .padding(8.dp),
                            colorFilter = ColorFilter.tint(AppTheme.colors.onPrimaryColor)
                        )
                        Image(
                            imageVector = Icons.Default.KeyboardArrowRight,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(
                                    top = AppTheme.dimens.screenMargin,
                                    start = AppTheme.dimens.screenMargin,
                                    end = AppTheme.dimens.screenMargin
                                )
                                .size(42.dp)
                                .background(AppTheme.colors.primaryOptimized, CircleShape)
                                .clip(CircleShape)
                                .clickable {
                                    clearFocus()
                                    viewModel?.increaseInterval()
                                }
                                .padding(8.dp),
                            colorFilter = ColorFilter.tint(AppTheme.colors.onPrimaryColor)
                        )
                    }
                }

                if (screenState.transfer != null || screenState.transaction != null) {
                    // Description suggestion state works like the name field: a focus flag and a
                    // changed-since-dismiss flag combined by the Rule.
                    var expandedDescriptionIsPossible by remember {
                        mutableStateOf(Rule(focused = false, valueChanged = false))
                    }
                    var textFieldDistanceToWindowTop by remember { mutableStateOf(0f) }
                    var dropDownDistanceToWindowTop by remember { mutableStateOf(0f) }
                    // The menu opens only when the Rule allows it and the description has at least
                    // two characters. For example, "a" stays closed and "ab" may open.
                    var expandedDescription = expandedDescriptionIsPossible.isPossible && screenState.description.length > 1
                    ExposedDropdownMenuBox(
                        expanded = expandedDescription,
                        onExpandedChange = {
                            expandedDescription = !expandedDescription
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AppTheme.dimens.screenMargin)
                    ) {
                        TextFieldEditable(
                            label = stringResource(R.string.Description),
                            value = screenState.description,
                            modifier = Modifier
                                .menuAnchor()
                                .onFocusChanged {
                                    expandedDescriptionIsPossible = expandedDescriptionIsPossible.copy(focused = it.isFocused)
                                }
                                .fillMaxWidth()
                                .onGloballyPositioned { coordinates ->
                                    textFieldDistanceToWindowTop = coordinates.positionInWindow().y
                                },
                            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                            onValueChange = {
                                viewModel?.setDescription(it.take(1000))
                                expandedDescriptionIsPossible = expandedDescriptionIsPossible.copy(valueChanged = true)
                            }
                        )
                        // Composed only with autocomplete enabled and a non-empty suggestion list,
                        // in the same way as the name suggestions.
                        if (screenState.autocomplete && screenState.suggestedDescriptions.isNotEmpty()) {
                            // Pixel width of the menu, measured after exposedDropdownSize matches
                            // it to the text field. Each item is then sized to this width in dp,
                            // so long suggestions wrap inside the menu instead of widening it.
                            var dropDownWidth by remember { mutableIntStateOf(0) }
                            DropdownMenu(
                                expanded = expandedDescription,
                                onDismissRequest = {
                                    expandedDescriptionIsPossible = expandedDescriptionIsPossible.copy(valueChanged = false)
                                },
                                modifier = Modifier
                                    .background(customDialogBackgroundColor())
                                    .exposedDropdownSize(true)
                                    .onSizeChanged {
                                        dropDownWidth = it.width
                                    }
                                    .onGloballyPositioned { coordinates ->
                                        dropDownDistanceToWindowTop = coordinates.positionOnScreen().y + coordinates.size.height
                                    },
                                properties = PopupProperties(focusable = false)
                            ) {
                                // Each pick reports the suggestion and the suggestionIsLocked
                                // result for its index, then clears focus.
                                screenState.suggestedDescriptions.forEachIndexed { index, suggestion ->
                                    DropdownMenuItem(
                                        modifier = Modifier.width(with(LocalDensity.current) { dropDownWidth.toDp() }),
                                        text = {
                                            Text(text = suggestion)
                                        },
                                        onClick = {
                                            onDescriptionSelected(suggestion, suggestionIsLocked(screenState, index, screenState.suggestedDescriptions.size))
                                            clearFocus()
                                        }
                                    )
                                }
                            }
                        }
                    }
                }

                // The photo section appears only for concrete entries, not for templates or
                // planning. It receives both launchers, the current camera URI with its setter,
                // and the remove callback.
                if (!screenState.isTemplate && !screenState.isPlanning) {
                    ImageSelectionOrDisplay(
                        screenState,
                        startForResultGetImageFromGallery,
                        imageURI,
                        startForResultTakePhoto,
                        viewModel,
                        { imageURI = it },
                        onPhotoRemoveClicked
                    )
                }

                // free space so the bottom buttons do not cover the content
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppTheme.dimens.screenMargin + with(density) { buttonsHeight.intValue.toDp() })
                )
            }
        }
    }

    // bottom buttons
    Column(modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars), horizontalAlignment = Alignment.Start) {
        // The weighted spacer pushes the button row to the bottom of the system-bar-inset area,
        // and imePadding lifts the row above the keyboard while it is open.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .padding(AppTheme.dimens.screenMargin),
            horizontalArrangement = Arrangement.Start
        ) {
            // The error-coloured button is shown only when the state allows it, and it calls
            // onRemoveSoonestClicked.
            if (screenState.removeSoonestButtonIsVisible) {
                FilledIconButton(
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius * 1.5f),
                    colors = IconButtonDefaults.filledIconButtonColors(
                        containerColor = MaterialTheme.colorScheme.error
                    ), onClick = {
                        viewModel?.onRemoveSoonestClicked()
                    }) {
                    Icon(imageVector = Icons.Default.Cached, contentDescription = null)
                }
            }
            Spacer(modifier = Modifier.weight(1f))
            ElevatedButton(
                modifier = Modifier
                    .defaultMinSize(minWidth = AppTheme.dimens.iconSize)
                    .onSizeChanged {
                        // Only the save button's height is recorded. For example, a 96 px button
                        // on a density-2.0 screen becomes 48 dp in the form's trailing spacer,
                        // plus screenMargin.
                        buttonsHeight.intValue = it.height
                    },
                shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                contentPadding = PaddingValues(
                    start = AppTheme.dimens.gridStep * 0.75f,
                    end = AppTheme.dimens.gridStep * 0.75f
                ),
                colors = ButtonDefaults.buttonColors(
                    containerColor = AppTheme.colors.primaryColor,
                    contentColor = AppTheme.colors.onPrimaryColor
                ), onClick = { viewModel?.onSaveClicked() }) {
                // While the keyboard is visible the button shows a compact check icon; otherwise
                // it shows the localized "save" label. Both call onSaveClicked.
                if (keyboardState) {
                    Icon(imageVector = Icons.Default.Check, contentDescription = null)
                } else {
                    Text(text = stringResource(id = R.string.save))
                }
            }
        }
    }

    if (showFastSettingsScreen) {
        // Each entry pairs a setting with its current value from the state. It is marked locked
        // when the setting is premium and the user is not premium, and the view model receives
        // that locked flag with every change.
        val fastSettings = listOf(
            FastSettings(Settings.HideNameFieldForTransaction, screenState.hideNameField, Settings.HideNameFieldForTransaction.premium() && screenState.isPremium.not()),
            FastSettings(Settings.AutocompleteForTransaction, screenState.autocomplete, Settings.AutocompleteForTransaction.premium() && screenState.isPremium.not()),
        )
        // The change callback's parameter shadows the list name and refers to the single changed
        // entry. Settings other than the two listed are ignored. The close callback hides the
        // overlay.
        FastSettingsScreen(
            fastSettings,
            { fastSettings, isSelected ->
                when (fastSettings.settings) {
                    Settings.HideNameFieldForTransaction -> {
                        viewModel?.onHideNameSettingsChanged(isSelected, fastSettings.locked)
                    }
                    Settings.AutocompleteForTransaction -> {
                        viewModel?.onAutocompleteSettingsChanged(isSelected, fastSettings.locked)
                    }
                    else -> Unit
                }
            },
            {
                showFastSettingsScreen = false
            }
        )
    }

}

// Hides the soft keyboard and drops focus from the current field.
internal fun clearFocus(keyboard: SoftwareKeyboardController?, focusManager: FocusManager) {
    keyboard?.hide()
    // With force set to false, a component that has captured focus can keep it.
    focusManager.clearFocus(force = false)
}

/**
 * Exhaustive mapping from each DayOfWeek to its short-name string resource, used by the weekly
 * picker.
 */
fun dayNameResId(day: DayOfWeek): Int = when (day) {
    DayOfWeek.MONDAY -> R.string.DayMon
    DayOfWeek.TUESDAY -> R.string.DayTue
    DayOfWeek.WEDNESDAY -> R.string.DayWed
    DayOfWeek.THURSDAY -> R.string.DayThu
    DayOfWeek.FRIDAY -> R.string.DayFri
    DayOfWeek.SATURDAY -> R.string.DaySat
    DayOfWeek.SUNDAY -> R.string.DaySun
}

// Tracks whether the soft keyboard (IME) is currently shown, re-checked before every draw.
@Composable
@Suppress("unused")
fun keyboardAsState(): State<Boolean> {
    // The View hosting this composition; its root window insets and its tree observer supply the
    // keyboard state.
    val viewTreeObserver = LocalView.current
    val isImeVisible = remember { mutableStateOf(false) }
    val windowInfo = LocalWindowInfo.current

    // Keyed on the window info, so the listener is re-registered when that changes. onDispose
    // removes it, so no listener stays attached to the view tree after the composable leaves.
    DisposableEffect(windowInfo) {
        val listener = OnPreDrawListener {
            // Root insets can be null, for example before the view is attached. In that case the
            // keyboard is reported as hidden.
            isImeVisible.value = ViewCompat.getRootWindowInsets(viewTreeObserver)
                ?.isVisible(WindowInsetsCompat.Type.ime())
                ?: false
            // Returning true lets the pending draw proceed; the listener only samples state and
            // never cancels a frame.
            true
        }
        viewTreeObserver.viewTreeObserver.addOnPreDrawListener(listener)
        onDispose {
            viewTreeObserver.viewTreeObserver.removeOnPreDrawListener(listener)

        }
    }

    // Reading isImeVisible here subscribes the caller to its changes, and rememberUpdatedState
    // returns a stable State object that always holds the latest visibility.
    return rememberUpdatedState(isImeVisible.value)
}
