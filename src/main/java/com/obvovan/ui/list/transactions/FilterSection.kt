/*
 * Builds the filter controls of a transactions list from the applied FilterData and reports each
 * change upward as a whole new FilterData, keeping no copy of its own. The applied filter comes
 * from selectedValue, then initValue, then an empty FilterData. Two pieces of local state drive
 * the rest: savedFiltersVersion decides when SavedFiltersRepository is read again, and dialog
 * names the one open dialog from FilterDialog. FilterDropDownChip serves both the saved-filter
 * menu and the period menu, and PeriodRow steps an applied period back and forth.
 */
package com.obvovan.ui.list.transactions

import android.content.Intent
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DateRangePicker
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDateRangePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.prilarix.R
import com.prilarix.vers2.ui.MainActivityLegacy
import com.prilarix.vers2.ui.MainActivityNew
import com.obvovan.data.addPeriodInclusive
import com.obvovan.data.initByPeriod
import com.obvovan.data.mapLocalDateToGmtTimestamp
import com.obvovan.data.movePeriod
import com.obvovan.domain.Analytics
import com.obvovan.domain.TransactionType
import com.obvovan.presentation.DateFormatter
import com.obvovan.presentation.TextFieldEditableSimple
import com.obvovan.theme.AppTheme
import com.obvovan.ui.accounts.AccountsSelectionDialog
import com.obvovan.ui.accounts.MultipleAccountsSelectionDialogViewModel
import com.obvovan.ui.categories.CategoriesSelectionArgs
import com.obvovan.ui.categories.CategoriesSelectionDialog
import com.obvovan.ui.categories.CategoriesSelectionDialogViewModel
import java.time.LocalDate
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The filter of a transactions list: saved filters and their actions, then one chip for each filter
 * the place allows (accounts, categories, period), the period's own row and the text search.
 * Every change leaves as a whole new FilterData through onValueChange.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FilterSection(
    filterPlace: FilterPlace,
    initValue: FilterData?,
    selectedValue: FilterData?,
    premiumUser: Boolean,
    onValueChange: (FilterData) -> Unit,
    goToSubscription: (Analytics.SubsSource) -> Unit,
) {
    val context = LocalContext.current
    // Every change below is value.copy(...), so it keeps all the other parts of the filter
    // currently shown.
    val value = selectedValue ?: initValue ?: FilterData()
    // The chips and the text field below appear only for the filters this place allows.
    val possibleFilters = filterPlace.possibleFilters()

    // Bumped after every save or removal, so the saved filters are read again.
    var savedFiltersVersion by remember { mutableIntStateOf(0) }
    // The repository is read only when the place or the version changes, not on each
    // recomposition. Anything saved by another path is not seen until one of these keys changes.
    val savedFilters = remember(filterPlace, savedFiltersVersion) {
        SavedFiltersRepository.getSavedFilters(filterPlace)
    }
    // The saved filter whose data is the one applied now, if any.
    val currentSavedFilter = savedFilters.firstOrNull { it.filterData == value }

    // Holds at most one open dialog. Every dismiss, cancel or confirm below sets it back to null.
    var dialog by remember { mutableStateOf<FilterDialog?>(null) }

    Column(modifier = Modifier.fillMaxWidth()) {
        // Scrolls sideways, so chips past the screen width can still be reached.
        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = AppTheme.dimens.screenMargin),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.gridStep),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Saved filters first, then the actions below a divider. Remove is offered only for a
            // custom filter that is applied now.
            val actions = FilterAction.entries.filter {
                // With no saved filter applied, currentSavedFilter is null and its type is null,
                // so Remove is dropped.
                it != FilterAction.Remove || currentSavedFilter?.type == SavedFilter.Type.Custom
            }
            // The items are typed Any, so saved filters and actions share one menu. The first
            // action gets the divider, which separates it from the saved filters. The when below
            // dispatches on the item's runtime type.
            FilterDropDownChip(
                label = currentSavedFilter?.menuItemName(context) ?: stringResource(R.string.Filter),
                selected = currentSavedFilter != null,
                items = savedFilters.map { FilterDropDownItemData<Any>(it, it.menuItemName(context)) } +
                    actions.mapIndexed { index, action ->
                        FilterDropDownItemData<Any>(action, action.toText(context), showDivider = index == 0)
                    },
            ) { data ->
                when (data) {
                    is SavedFilter -> onValueChange(data.filterData ?: FilterData())
                    // Drops accounts, categories, period and text at once.
                    FilterAction.Clear -> onValueChange(FilterData())
                    FilterAction.SaveAsDefault -> {
                        // Saved with no name. The version bump makes the list be read again, so
                        // the new entry can match value and show as the chip label.
                        SavedFiltersRepository.saveFilter(filterPlace, SavedFilter.Type.Default, null, value)
                        savedFiltersVersion++
                    }
                    // Nothing is saved yet; saving happens when the name dialog is confirmed.
                    FilterAction.CreateCustom -> dialog = FilterDialog.CustomName
                    FilterAction.Remove -> {
                        // Remove is listed only while currentSavedFilter is a custom filter, so
                        // the applied one is removed.
                        SavedFiltersRepository.removeFilter(filterPlace, currentSavedFilter)
                        savedFiltersVersion++
                    }
                }
            }

            if (FilterPlace.PossibleFilters.Accounts in possibleFilters) {
                // Selected while any account is chosen. The label joins their names, e.g. "Cash,
                // Card", or shows the hint when none is chosen.
                FilterChip(
                    selected = value.accounts.isNotEmpty(),
                    onClick = { dialog = FilterDialog.Accounts },
                    label = {
                        ChipText(
                            value.accounts.takeIf { it.isNotEmpty() }?.joinToString(", ") { it.name }
                                ?: stringResource(R.string.FilterByAccount)
                        )
                    },
                )
            }

            if (FilterPlace.PossibleFilters.Categories in possibleFilters) {
                // Works like the accounts chip, but over categories.
                FilterChip(
                    selected = value.categories.isNotEmpty(),
                    onClick = { dialog = FilterDialog.Categories },
                    label = {
                        ChipText(
                            value.categories.takeIf { it.isNotEmpty() }?.joinToString(", ") { it.name }
                                ?: stringResource(R.string.FilterByCategory)
                        )
                    },
                )
            }

            if (FilterPlace.PossibleFilters.Period in possibleFilters) {
                val periodInfo = value.periodInfo
                // The first item's null data stands for "All" and clears the period. Every
                // DatesPeriod follows it, Custom included.
                FilterDropDownChip(
                    label = periodInfo?.selectedPeriod?.nameByPeriod() ?: stringResource(R.string.FilterByPeriod),
                    selected = periodInfo != null,
                    items = listOf(FilterDropDownItemData<DatesPeriod?>(null, stringResource(R.string.All))) +
                        DatesPeriod.entries.map { FilterDropDownItemData<DatesPeriod?>(it, it.nameByPeriod()) },
                ) { period ->
                    when (period) {
                        // With periodInfo null, the period row below is no longer shown.
                        null -> onValueChange(value.copy(periodInfo = null))
                        // A custom range needs dates from the user, so the range picker opens
                        // instead of computing them here.
                        DatesPeriod.Custom -> dialog = FilterDialog.CustomPeriod
                        else -> {
                            // The period of the chosen length that holds today.
                            val date1 = LocalDate.now().initByPeriod(period)
                            // The end comes from the start and the chosen period, and showPeriod
                            // is set for the new period.
                            onValueChange(
                                value.copy(
                                    periodInfo = PeriodInfo(
                                        showPeriod = true,
                                        selectedPeriod = period,
                                        date1 = date1,
                                        date2 = date1.addPeriodInclusive(period),
                                    )
                                )
                            )
                        }
                    }
                }
            }

            // Searching by text is for premium users; others are sent to the subscription.
            if (FilterPlace.PossibleFilters.Text in possibleFilters && !premiumUser) {
                // Shown only to non-premium users and never selected. Premium users get the text
                // field further down, so one of the two appears wherever text search is allowed.
                FilterChip(
                    selected = false,
                    onClick = { goToSubscription(Analytics.SubsSource.SearchText) },
                    label = { ChipText(stringResource(R.string.hint_text)) },
                    trailingIcon = { Icon(Icons.Filled.Lock, contentDescription = null) },
                )
            }
        }

        // Read again here because the value inside the chip row is scoped to that block.
        val periodInfo = value.periodInfo
        // The row appears only once a period is chosen; clearing it through "All" hides the row.
        if (periodInfo?.selectedPeriod != null) {
            // Each arrow press replaces only the period part of the filter.
            PeriodRow(periodInfo) { onValueChange(value.copy(periodInfo = it)) }
        }

        // Each keystroke sends a copy of the filter with the new text.
        if (FilterPlace.PossibleFilters.Text in possibleFilters && premiumUser) {
            TextFieldEditableSimple(
                label = stringResource(R.string.hint_text),
                value = value.text,
                onValueChange = { onValueChange(value.copy(text = it)) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimens.screenMargin),
            )
        }
    }

    // Placed outside the Column, so the dialogs do not take part in the chip layout.
    when (dialog) {
        FilterDialog.Accounts -> {
            // The view model can outlive a single opening, so its selection is reset below.
            val selectionViewModel = koinViewModel<MultipleAccountsSelectionDialogViewModel>()
            // The dialog starts with the accounts of the filter selected
            remember(selectionViewModel) {
                // Keyed on the view model, this reset runs once per instance, not on every
                // recomposition, so taps in the dialog are not overwritten.
                selectionViewModel.clearSelection()
                value.accounts.forEach { selectionViewModel.onAccountSelectionChanged(it) }
            }
            // Confirming replaces the filter's accounts and closes the dialog; dismissing closes
            // it with the filter unchanged.
            AccountsSelectionDialog(
                viewModel = selectionViewModel,
                allowMultipleSelection = true,
                showCreateButton = false,
                onAddAccountClicked = {},
                onDismissRequest = { dialog = null },
                onAccountSelectionReady = {
                    onValueChange(value.copy(accounts = it))
                    dialog = null
                },
            )
        }

        FilterDialog.Categories -> {
            // Only the Incomes place picks income categories; every other place picks expense
            // categories.
            val transactionType = if (filterPlace == FilterPlace.Incomes) TransactionType.Income else TransactionType.Expense
            // The key is the type's name, so the income and expense pickers get separate view
            // models, each with its own arguments.
            val selectionViewModel = koinViewModel<CategoriesSelectionDialogViewModel>(
                key = transactionType.name,
                parameters = {
                    parametersOf(
                        CategoriesSelectionArgs(
                            transactionType = transactionType,
                            multipleSelection = true,
                            multipleSelectionIsPremiumOnly = false,
                        )
                    )
                }
            )
            // The dialog starts with the categories of the filter selected
            remember(selectionViewModel) {
                // Same reset as for accounts, run once per view model instance.
                selectionViewModel.clearSelection()
                value.categories.forEach { selectionViewModel.onCategorySelectionChanged(it) }
            }
            // Single taps are ignored; the chosen set comes back through
            // onCategoriesSelectionReady. Adding a category starts another activity and leaves
            // this dialog open.
            CategoriesSelectionDialog(
                viewModel = selectionViewModel,
                onCategorySelected = {},
                onAddCategoryClicked = {
                    val intent = Intent(context, MainActivityNew::class.java)
                    intent.putExtra("openFragment", MainActivityLegacy.OPEN_CREATE_CATEGORY)
                    intent.putExtra("type", transactionType.id)
                    intent.putExtra("action", "create")
                    context.startActivity(intent)
                },
                onDismissRequest = { dialog = null },
                onCategoriesSelectionReady = {
                    onValueChange(value.copy(categories = it))
                    dialog = null
                },
            )
        }

        FilterDialog.CustomPeriod -> {
            // Starts on the applied period's dates. With no period applied, both are null and the
            // picker opens empty.
            val state = rememberDateRangePickerState(
                initialSelectedStartDateMillis = value.periodInfo?.date1?.mapLocalDateToGmtTimestamp(),
                initialSelectedEndDateMillis = value.periodInfo?.date2?.mapLocalDateToGmtTimestamp(),
            )
            // Confirming without a start date only closes the dialog, so the filter stays as it
            // was.
            DatePickerDialog(
                onDismissRequest = { dialog = null },
                confirmButton = {
                    TextButton(
                        onClick = {
                            // A range without an end is one day long.
                            state.selectedStartDateMillis?.let { start ->
                                val date1 = DateFormatter.convertMillisToLocalDate(start)
                                val date2 = state.selectedEndDateMillis?.let { DateFormatter.convertMillisToLocalDate(it) } ?: date1
                                // Choosing 3 March with no end gives date1 = date2 = 3 March.
                                // Custom is set, so PeriodRow steps by the range's length.
                                onValueChange(
                                    value.copy(
                                        periodInfo = PeriodInfo(
                                            showPeriod = true,
                                            selectedPeriod = DatesPeriod.Custom,
                                            date1 = date1,
                                            date2 = date2,
                                        )
                                    )
                                )
                            }
                            dialog = null
                        }
                    ) {
                        Text(stringResource(R.string.Ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { dialog = null }) {
                        Text(stringResource(R.string.Cancel))
                    }
                },
                colors = DatePickerDefaults.colors(containerColor = AppTheme.colors.backgroundDialogColor),
            ) {
                // Takes the height left in the dialog's column next to the buttons.
                DateRangePicker(
                    state = state,
                    modifier = Modifier.weight(1f),
                    colors = DatePickerDefaults.colors(containerColor = AppTheme.colors.backgroundDialogColor),
                )
            }
        }

        FilterDialog.CustomName -> {
            // Remembered inside this branch, so the name starts empty each time the dialog opens.
            var name by remember { mutableStateOf("") }
            // On confirm, the applied filter is saved as a custom filter, and the version bump
            // puts it in the saved-filter menu.
            AlertDialog(
                onDismissRequest = { dialog = null },
                containerColor = AppTheme.colors.backgroundDialogColor,
                text = {
                    TextFieldEditableSimple(
                        label = stringResource(R.string.Name),
                        value = name,
                        onValueChange = { name = it },
                    )
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            // A blank name saves the filter under the default custom name.
                            SavedFiltersRepository.saveFilter(
                                filterPlace,
                                SavedFilter.Type.Custom,
                                name.trim().ifEmpty { null },
                                value
                            )
                            savedFiltersVersion++
                            dialog = null
                        }
                    ) {
                        Text(stringResource(R.string.Ok))
                    }
                },
                dismissButton = {
                    TextButton(onClick = { dialog = null }) {
                        Text(stringResource(R.string.Cancel))
                    }
                },
            )
        }

        null -> Unit
    }
}

/**
 * One value for each dialog this section can show; null in the dialog state means none is open.
 */
private enum class FilterDialog {
    Accounts,
    Categories,
    CustomPeriod,
    CustomName,
}

@Composable
private fun ChipText(text: String) {
    // One line with an ellipsis, so a long joined list of names does not wrap inside the chip.
    Text(text = text, maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTheme.textStyles.main)
}

/**
 * A chip that opens a drop-down of items; a divider goes above each item that asks for one.
 */
@Composable
private fun <T> FilterDropDownChip(
    label: String,
    selected: Boolean,
    items: List<FilterDropDownItemData<T>>,
    onItemSelected: (T) -> Unit,
) {
    // Each chip keeps its own flag, so the saved-filter and period menus open independently.
    var expanded by remember { mutableStateOf(false) }
    // The Box anchors the menu to the chip.
    Box {
        FilterChip(
            selected = selected,
            onClick = { expanded = true },
            label = { ChipText(label) },
        )
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Items appear in the order given. Picking one closes the menu before the callback
            // runs.
            items.forEach { item ->
                if (item.showDivider) {
                    HorizontalDivider()
                }
                DropdownMenuItem(
                    text = { Text(item.name) },
                    onClick = {
                        expanded = false
                        onItemSelected(item.data)
                    },
                )
            }
        }
    }
}

/**
 * The applied period with steps to the previous and next one. A custom range steps by its own
 * length: 1 to 7 March goes back to 22 to 28 February.
 */
@Composable
private fun PeriodRow(periodInfo: PeriodInfo, onPeriodChange: (PeriodInfo) -> Unit) {
    // Returns with nothing drawn when no period is chosen, although the caller already checks for
    // this.
    val period = periodInfo.selectedPeriod ?: return
    // The same gap serves as the custom step and sets the length of the new range.
    val daysDiff = periodInfo.daysDiff()

    fun moved(forward: Boolean): PeriodInfo {
        // A custom range steps by its inclusive length: for 1 to 7 March daysDiff is 6, so the
        // step is 7. With no gap known the step is 1. Every other period moves by one unit of
        // itself.
        val step = if (period == DatesPeriod.Custom) (daysDiff ?: 0) + 1 else 1L
        // Going back passes the negative step.
        val date1 = periodInfo.date1.movePeriod(period, if (forward) step else -step)
        // The end is rebuilt from the new start with the same gap, so the range keeps its length.
        return periodInfo.copy(date1 = date1, date2 = date1.addPeriodInclusive(period, daysDiff))
    }

    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = { onPeriodChange(moved(forward = false)) }) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, null, tint = AppTheme.colors.textButton)
        }
        // A day shows its one date; longer periods show both ends.
        val text = if (periodInfo.date2 != null && period != DatesPeriod.Day) {
            DateFormatter.format(periodInfo.date1) + " - " + DateFormatter.format(periodInfo.date2)
        } else {
            DateFormatter.format(periodInfo.date1)
        }
        // Fills the space between the arrows and shortens long ranges with an ellipsis.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = AppTheme.colors.textButton,
            fontSize = AppTheme.dimens.fontSizeButton,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
        // Builds the next period the same way, one step forward.
        IconButton(onClick = { onPeriodChange(moved(forward = true)) }) {
            Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = AppTheme.colors.textButton)
        }
    }
}
