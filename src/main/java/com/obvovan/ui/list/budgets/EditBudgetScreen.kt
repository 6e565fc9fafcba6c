/*
 * Builds the budget editing form and the pickers that fill it in. The composable turns
 * EditBudgetScreenState into a list of EditScreenItem rows and hands them to the shared
 * EditScreen. Each edit, click, dropdown choice or button press goes to EditBudgetViewModel, and
 * because that parameter is nullable every call is skipped when it is null. A local
 * dialogSelection value decides which single dialog, if any, is composed. Clicking a picker row
 * sets it, and each confirm or dismiss path sets it back to null. The dialogs send their results
 * to the view model, and the new state it produces rebuilds the rows on the next recomposition.
 */
package com.obvovan.ui.list.budgets

import android.content.Intent

import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview

import com.prilarix.R
import com.prilarix.vers2.ui.MainActivityLegacy
import com.prilarix.vers2.ui.MainActivityNew
import com.obvovan.data.mapLocalDateToGmtTimestamp
import com.obvovan.data.mapper.BudgetMapper
import com.obvovan.domain.Analytics
import com.obvovan.domain.LimitPeriodType
import com.obvovan.domain.TransactionType
import com.obvovan.domain.Type
import com.obvovan.presentation.DateFormatter
import com.obvovan.presentation.Textable
import com.obvovan.theme.AppTheme
import com.obvovan.ui.accounts.AccountsSelectionDialog
import com.obvovan.ui.accounts.MultipleAccountsSelectionDialogViewModel
import com.obvovan.ui.categories.CategoriesSelectionArgs
import com.obvovan.ui.categories.CategoriesSelectionDialog
import com.obvovan.ui.categories.CategoriesSelectionDialogViewModel
import com.obvovan.ui.currency.CurrencySelectionDialog
import com.obvovan.ui.edit.EditScreen
import com.obvovan.ui.edit.EditScreenButtons
import com.obvovan.ui.edit.EditScreenItem
import com.obvovan.ui.edit.EditScreenState
import com.obvovan.ui.list.currencies.callOnResumeAfterStop
import com.obvovan.ui.list.items.nameResId

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The opt-in is required because the Material 3 date picker APIs used below are marked
 * experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EditBudgetScreen(
    screenState: EditBudgetScreenState,
    viewModel: EditBudgetViewModel?,
    onSubsSource: (Analytics.SubsSource) -> Unit = {}
) {
    // Tracks which picker is open, with null meaning none. It is kept with remember, so it
    // survives recomposition but is not saved across configuration changes.
    var dialogSelection by remember { mutableStateOf<DialogSelection?>(null) }

    // The rows are rebuilt from scratch on every recomposition, and the order of the add calls is
    // the order they appear on screen. The name and limit-type rows are always present, and the
    // rest are added only after a period type has been chosen.
    val items = buildList<EditScreenItem> {
        // Focus is requested only while the budget's id is 0. The IME action is Done even though
        // more rows may follow.
        add(
            EditScreenItem.BaseNameValue(
                id = EditBudgetFieldId.Name,
                title = Textable.fromResource(R.string.Name),
                value = Textable.plain(screenState.budget.name),
                isError = screenState.errorFields.contains(BudgetMapper.ValidationError.Field.Name),
                requestFocus = screenState.budget.id == 0,
                imeAction = ImeAction.Done
            )
        )

        add(
            EditScreenItem.SelectionDropDownValue(
                id = EditBudgetFieldId.LimitPeriodType,
                title = Textable.fromResource(R.string.TypeLimit),
                selectedValue = screenState.limitPeriodType?.let {
                    // With no period type chosen yet, the dropdown shows an empty plain label
                    // instead of null.
                    Textable.fromResource(it.nameResId())
                } ?: Textable.plain(""),
                list = listOf(
                    LimitPeriodType.ByDay,
                    LimitPeriodType.ByMonth,
                    LimitPeriodType.ByPeriod,
                ).map {
                    // Each option pairs the LimitPeriodType value with its label. The value is
                    // what onSelectionChanged receives and casts back with as?.
                    Pair(it, Textable.fromResource(it.nameResId()))
                },
                isError = screenState.errorFields.contains(BudgetMapper.ValidationError.Field.LimitPeriodType),
            )
        )

        // When no period type is set, the form stops after the dropdown, so amount, description
        // and the other rows stay hidden.
        if (screenState.limitPeriodType != null) {
            // Only ByPeriod adds the from and to date rows. ByDay and ByMonth go straight to the
            // checkbox.
            if (screenState.limitPeriodType == LimitPeriodType.ByPeriod) {
                add(
                    EditScreenItem.SelectionValue(
                        id = EditBudgetFieldId.DateFrom,
                        title = Textable.fromResource(R.string.DateFrom),
                        value = screenState.budget.dateFrom?.let {
                            // The date is formatted without time. A null dateFrom leaves the row
                            // value null rather than an empty string.
                            Textable.plain(DateFormatter.format(it, showTime = false))
                        },
                        isError = screenState.errorFields.contains(BudgetMapper.ValidationError.Field.DateFrom),
                    )
                )

                add(
                    EditScreenItem.SelectionValue(
                        id = EditBudgetFieldId.DateTo,
                        title = Textable.fromResource(R.string.DateTo),
                        value = screenState.budget.dateTo?.let {
                            Textable.plain(DateFormatter.format(it, showTime = false))
                        },
                        isError = screenState.errorFields.contains(BudgetMapper.ValidationError.Field.DateTo),
                    )
                )
            }

            // The checkbox is derived from budget.type and is checked exactly when the type is
            // OnCurrentDay. A click on it goes through onFieldClicked to
            // onShowDailyAnalysisClicked, not through onFieldValueChanged.
            add(
                EditScreenItem.CheckBoxValue(
                    id = EditBudgetFieldId.ShowDailyAnalysis,
                    title = Textable.fromResource(R.string.ShowDailyAnalysis),
                    isChecked = screenState.budget.type == Type.OnCurrentDay,
                )
            )

            // limitDataType picks between the category and currency rows or the single account
            // row. Any other value adds neither, and the amount and description rows follow in
            // every case.
            if (screenState.limitDataType == EditBudgetViewModel.LimitDataType.ByCategory) {
                // Selected categories are joined with a comma and a newline, so "Food" and "Cafe"
                // show as two lines, "Food," then "Cafe". An empty list gives an empty string
                // rather than a null value.
                add(
                    EditScreenItem.SelectionValue(
                        id = EditBudgetFieldId.Category,
                        title = Textable.fromResource(R.string.Category),
                        value = Textable.plain(
                            screenState.categories.joinToString(",\n") { it.fullName },
                        ),
                        isError = screenState.errorFields.contains(BudgetMapper.ValidationError.Field.Category),
                    )
                )

                // The currency row reads screenState.currency, and shows no value while it is
                // null.
                add(
                    EditScreenItem.SelectionValue(
                        id = EditBudgetFieldId.Currency,
                        title = Textable.fromResource(R.string.Currency),
                        value = screenState.currency?.let { Textable.plain(it.name) },
                        isError = screenState.errorFields.contains(BudgetMapper.ValidationError.Field.Currency),
                    )
                )
            } else if (screenState.limitDataType == EditBudgetViewModel.LimitDataType.ByAccounts) {
                add(
                    EditScreenItem.SelectionValue(
                        id = EditBudgetFieldId.Account,
                        title = Textable.fromResource(R.string.Account),
                        value = Textable.plain(
                            screenState.accounts.joinToString(",\n") { it.name },
                        ),
                        isError = screenState.errorFields.contains(BudgetMapper.ValidationError.Field.Account),
                    )
                )
            }

            // The amount comes from screenState.amount as text rather than from the budget, so
            // partial input can be shown before it is parsed.
            add(
                EditScreenItem.NumberNameValue(
                    id = EditBudgetFieldId.Amount,
                    title = Textable.fromResource(R.string.Summa),
                    value = Textable.plain(screenState.amount),
                    isError = screenState.errorFields.contains(BudgetMapper.ValidationError.Field.Amount),
                    imeAction = ImeAction.Next
                )
            )

            // A null description is shown as an empty plain string, so the text field always has a
            // value to edit.
            add(
                EditScreenItem.BaseNameValue(
                    id = EditBudgetFieldId.Description,
                    title = Textable.fromResource(R.string.Description),
                    value = screenState.budget.description?.let { Textable.plain(it) } ?: Textable.plain(""),
                    isError = screenState.errorFields.contains(BudgetMapper.ValidationError.Field.Description)
                )
            )
        }
    }

    // The only button offered is Save, and its click is passed to onButtonClicked.
    val editState = EditScreenState(
        title = Textable.fromResource(R.string.budget),
        items = items,
        buttons = listOf(EditScreenButtons.Save)
    )

    // onFieldValueChanged casts the id to EditBudgetFieldId. That holds because every row built
    // above uses an EditBudgetFieldId id.
    EditScreen(
        state = editState,
        onFieldValueChanged = { id, value ->
            viewModel?.onFieldValueChanged(id as EditBudgetFieldId, value)
        },
        onFieldClicked = { id ->
            when (id) {
                // Clicking a picker row only opens its dialog. The view model hears about the
                // change when the dialog confirms, not on the click. Rows missing from this when,
                // such as Name and Amount, ignore clicks.
                EditBudgetFieldId.DateFrom -> dialogSelection = DialogSelection.DateFrom
                EditBudgetFieldId.DateTo -> dialogSelection = DialogSelection.DateTo
                EditBudgetFieldId.Category -> dialogSelection = DialogSelection.Category
                EditBudgetFieldId.Currency -> dialogSelection = DialogSelection.Currency
                EditBudgetFieldId.Account -> dialogSelection = DialogSelection.Account(0)
                EditBudgetFieldId.ShowDailyAnalysis -> viewModel?.onShowDailyAnalysisClicked()
            }
        },
        onSelectionChanged = { id, value ->
            if (id == EditBudgetFieldId.LimitPeriodType) viewModel?.onBudgetPeriodTypeSelected(value as? LimitPeriodType)
        },
        onButtonClicked = { viewModel?.onButtonClicked(it) }
    )

    // At most one dialog is composed at a time. Leaving a branch drops its remembered state, so
    // reopening a picker starts fresh from screenState.
    when (dialogSelection) {
        DialogSelection.DateFrom -> {
            // The picker starts on dateFrom converted to GMT milliseconds. With no dateFrom it
            // opens with nothing selected.
            val datePickerState = rememberDatePickerState(
                initialSelectedDateMillis = screenState.budget.dateFrom?.let { mapLocalDateToGmtTimestamp(it) }
            )

            DatePickerDialog(
                onDismissRequest = { dialogSelection = null },
                confirmButton = {
                    TextButton(
                        onClick = {
                            datePickerState.selectedDateMillis?.let {
                                // The selected milliseconds are converted back to a LocalDate. If
                                // no day was picked, OK just closes the dialog without calling the
                                // view model.
                                viewModel?.onDateFromSelected(DateFormatter.convertMillisToLocalDate(it))
                            }
                            dialogSelection = null
                        }
                    ) {
                        Text("OK")
                    }
                },
                modifier = Modifier,
                dismissButton = {
                    TextButton(
                        onClick = { dialogSelection = null }
                    ) {
                        Text("Cancel")
                    }
                },
                colors = DatePickerDefaults.colors(
                    containerColor = AppTheme.colors.backgroundDialogColor,
                ),
            ) {
                DatePicker(
                    state = datePickerState,
                    colors = DatePickerDefaults.colors(
                        containerColor = AppTheme.colors.backgroundDialogColor,
                        weekdayContentColor = AppTheme.colors.onBackgroundColor,
                        dayContentColor = AppTheme.colors.onBackgroundColor,
                    )
                )
            }
        }

        // This branch mirrors the DateFrom branch, but it seeds the picker from dateTo and reports
        // the result through onDateToSelected.
        DialogSelection.DateTo -> {
            val datePickerState = rememberDatePickerState(
                initialSelectedDateMillis = screenState.budget.dateTo?.let { mapLocalDateToGmtTimestamp(it) }
            )

            DatePickerDialog(
                onDismissRequest = { dialogSelection = null },
                confirmButton = {
                    TextButton(
                        onClick = {
                            datePickerState.selectedDateMillis?.let {
                                viewModel?.onDateToSelected(DateFormatter.convertMillisToLocalDate(it))
                            }
                            dialogSelection = null
                        }
                    ) {
                        Text("OK")
                    }
                },
                modifier = Modifier,
                dismissButton = {
                    TextButton(
                        onClick = { dialogSelection = null }
                    ) {
                        Text("Cancel")
                    }
                },
                colors = DatePickerDefaults.colors(
                    containerColor = AppTheme.colors.backgroundDialogColor,
                ),
            ) {
                DatePicker(
                    state = datePickerState,
                    colors = DatePickerDefaults.colors(
                        containerColor = AppTheme.colors.backgroundDialogColor,
                        weekdayContentColor = AppTheme.colors.onBackgroundColor,
                        dayContentColor = AppTheme.colors.onBackgroundColor,
                    )
                )
            }
        }

        DialogSelection.Category -> {
            // Koin creates the category view model with arguments that limit it to expense
            // categories and allow multiple selection.
            val selectionViewModel = koinViewModel<CategoriesSelectionDialogViewModel>(
                parameters = {
                    parametersOf(
                        CategoriesSelectionArgs(
                            transactionType = TransactionType.Expense,
                            forCategory = null,
                            multipleSelection = true,
                        )
                    )
                }
            )

            // Start the dialog with the budget's current categories selected
            remember(selectionViewModel) {
                // Keying remember on the view model runs this block once per instance, not on
                // every recomposition. Without that, the user's toggles would be reset on each
                // redraw. Clearing first removes selections left over if Koin returns an instance
                // kept from an earlier opening.
                selectionViewModel.clearSelection()
                screenState.categories.forEach {
                    selectionViewModel.onCategorySelectionChanged(it)
                }
            }

            callOnResumeAfterStop {
                selectionViewModel.refreshCategories()
            }

            val context = LocalContext.current

            // onCategorySelected is a no-op here. The chosen set arrives through
            // onCategoriesSelectionReady, which reports it and then closes the dialog. The add
            // button starts MainActivityNew with extras for the create-category screen, the
            // Expense type id and a create action.
            CategoriesSelectionDialog(
                viewModel = selectionViewModel,
                onCategorySelected = {},
                onAddCategoryClicked = {
                    val intent = Intent(context, MainActivityNew::class.java)
                    intent.putExtra("openFragment", MainActivityLegacy.OPEN_CREATE_CATEGORY)
                    intent.putExtra("type", TransactionType.Expense.id)
                    intent.putExtra("action", "create")

                    context.startActivity(intent)
                },
                onDismissRequest = { dialogSelection = null },
                goToSubscription = { onSubsSource(Analytics.SubsSource.BudgetMultiCategories) },
                onCategoriesSelectionReady = {
                    viewModel?.onCategoriesSelected(it)
                    dialogSelection = null
                }
            )
        }

        is DialogSelection.Account -> {
            // The account view model takes no creation parameters, unlike the category one.
            val selectionViewModel = koinViewModel<MultipleAccountsSelectionDialogViewModel>()
            // Start the dialog with the budget's current accounts selected
            remember(selectionViewModel) {
                selectionViewModel.clearSelection()
                screenState.accounts.forEach {
                    selectionViewModel.onAccountSelectionChanged(it)
                }
            }

            callOnResumeAfterStop {
                selectionViewModel.refreshAccounts()
            }

            val context = LocalContext.current

            // The account result is converted to a List before it reaches onAccountsSelected, and
            // then the dialog is closed.
            AccountsSelectionDialog(
                viewModel = selectionViewModel,
                showCreateButton = false,
                allowMultipleSelection = false,
                onAddAccountClicked = {
                    val intent = Intent(context, MainActivityNew::class.java)
                    intent.putExtra("openFragment", MainActivityLegacy.OPEN_CREATE_ACCOUNT)
                    intent.putExtra("action", "create")

                    context.startActivity(intent)
                },
                onDismissRequest = { dialogSelection = null },
                onAccountSelectionReady = {
                    viewModel?.onAccountsSelected(it.toList())
                    dialogSelection = null
                },
                goToSubscription = { onSubsSource(Analytics.SubsSource.BudgetMultiAccounts) },
            )
        }

        DialogSelection.Currency -> {
            val context = LocalContext.current

            // The dialog opens with the budget's current currency, which may be null. On selection
            // the dialog is closed first and the view model is told next, both within the same
            // callback.
            CurrencySelectionDialog(
                currency = screenState.currency,
                key = "key",
                onCreateCurrencyCLicked = {
                    val intent = Intent(context, MainActivityNew::class.java)
                    intent.putExtra("openFragment", MainActivityLegacy.OPEN_CREATE_CURRENCY)
                    intent.putExtra("action", "create")

                    context.startActivity(intent)
                },
                onCurrencySelected = {
                    dialogSelection = null
                    viewModel?.onCurrencySelected(it)
                },
                onDismissRequest = { dialogSelection = null },
            )
        }

        else -> {

        }
    }
}

@Composable
@Preview
private fun ViewCurrencyScreenPreview() {
    AppTheme {

    }
}
