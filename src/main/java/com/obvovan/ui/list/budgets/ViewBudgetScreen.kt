/*
 * Builds the read-only budget detail screen: it turns ViewBudgetScreenState into an ordered list
 * of name/value rows and hands them to the shared ViewScreen with edit and delete callbacks. Rows
 * are included or skipped depending on the period type, on whether the budget is linked to
 * accounts, and on optional fields. Callbacks are remembered per model so the same function
 * instances are passed on across recompositions. A null model, as in the preview, turns every
 * callback into a no-op.
 */
package com.obvovan.ui.list.budgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.tooling.preview.Preview
import com.prilarix.R
import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Budget
import com.obvovan.domain.Currency
import com.obvovan.domain.LimitPeriodType
import com.obvovan.domain.Type
import com.obvovan.presentation.DateFormatter
import com.obvovan.presentation.Textable
import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.currencies.callOnResumeAfterStop
import com.obvovan.ui.list.items.nameResId
import com.obvovan.ui.view.ListItem
import com.obvovan.ui.view.ViewScreen
import com.obvovan.ui.view.ViewScreenState

@Composable
fun ViewBudgetScreen(
    screenState: ViewBudgetScreenState,
    model: ViewBudgetViewModel?,
) {
    // Keyed on model so callOnResumeAfterStop gets a stable callback. The callback only asks the
    // model to refresh, and does nothing when model is null.
    val onResume = remember(model) {
        fun() {
            model?.refreshData()
        }
    }
    callOnResumeAfterStop(onResume)

    val title = Textable.fromResource(R.string.budget)

    val budget = screenState.budget

    // Rows appear in the order they are added here.
    val items = buildList {
        add(
            ListItem.BaseNameValue(
                Textable.fromResource(R.string.Name),
                Textable.plain(budget.name),
            )
        )

        add(
            ListItem.BaseNameValue(
                Textable.fromResource(R.string.TypeLimit),
                Textable.fromResource(budget.limitPeriodType.nameResId()),
            )
        )

        // Only ByPeriod budgets show dates, and each date row appears only when that date is set.
        // Every other period type shows just its type name.
        if (budget.limitPeriodType == LimitPeriodType.ByPeriod) {
            if (budget.dateFrom != null) {
                add(
                    ListItem.BaseNameValue(
                        Textable.fromResource(R.string.DateFrom),
                        Textable.plain(DateFormatter.format(budget.dateFrom, withTime = false)),
                    )
                )
            }
            if (budget.dateTo != null) {
                add(
                    ListItem.BaseNameValue(
                        Textable.fromResource(R.string.DateTo),
                        Textable.plain(DateFormatter.format(budget.dateTo, withTime = false)),
                    )
                )
            }
        }

        // Account names take priority. When there is at least one, the category and currency rows
        // are left out. For example, the preview shows an Account row "XXXX 2022,\nYYYY 7953" and
        // no Category row.
        if (screenState.usedInAccountNames.isNotEmpty()) {
            add(
                ListItem.BaseNameValue(
                    Textable.fromResource(R.string.Account),
                    Textable.plain(screenState.usedInAccountNames.joinToString(",\n")),
                )
            )
        } else {
            // The presence check uses budget.categoryIds, but the text comes from
            // screenState.categoryNames, joined one per line.
            if (budget.categoryIds.isNotEmpty()) {
                // The identity transform is remembered so the same lambda is reused. The joined
                // text is the same as joining with no transform.
                val elementTransform = remember { { text: String -> text } }

                add(
                    ListItem.BaseNameValue(
                        Textable.fromResource(R.string.Category),
                        Textable.plain(screenState.categoryNames.joinToString(",\n", transform = elementTransform)),
                    )
                )
            }
            if (screenState.mainCurrency != null) {
                add(
                    ListItem.BaseNameValue(
                        Textable.fromResource(R.string.Currency),
                        Textable.plain(screenState.mainCurrency.name),
                    )
                )
            }
        }

        // The amount row is always shown, even when the currency row is not.
        add(
            ListItem.BaseNameValue(
                Textable.fromResource(R.string.Summa),
                Textable.plain(
                    Utils.getDecimalFormat3Char().format(budget.amount) + " " + (screenState.mainCurrency?.symbol ?: "")
                ),
            )
        )

        // A null description and an empty one are both skipped.
        if (!budget.description.isNullOrEmpty()) {
            add(
                ListItem.BaseNameValue(
                    Textable.fromResource(R.string.Description),
                    Textable.plain(budget.description),
                )
            )
        }
    }

    val viewScreenState = ViewScreenState(title, items, null, true, false, false)

    // Edit and delete are remembered per model just like onResume, and each only forwards the
    // click to the model when there is one.
    val onEdit = remember(model) {
        fun() {
            model?.onEditClicked()
        }
    }
    val onDelete = remember(model) {
        fun() {
            model?.onDeleteClicked()
        }
    }
    ViewScreen(viewScreenState, onEdit, onDelete)
}

/**
 * Renders with a null model, so callbacks do nothing. Because usedInAccountNames is not empty, the
 * Account row is shown instead of Category and Currency, and ByMonth hides the date rows.
 */
@Composable
@Preview
private fun ViewBudgetScreenPreview() {
    AppTheme {
        ViewBudgetScreen(
            screenState = ViewBudgetScreenState(
                budget = Budget(
                    categoryIds = listOf(1),
                    id = 1,
                    name = "test",
                    amount = 1000.0,
                    type = Type.Total,
                    limitPeriodType = LimitPeriodType.ByMonth,
                    dateFrom = null,
                    dateTo = null,
                    accountIds = listOf(),
                    currencyId = 1,
                    description = "some description that might be very long bcs it's just a description",
                ),
                usedInAccountNames = listOf("XXXX 2022", "YYYY 7953"),
                categoryNames = listOf("категория 1", "категория 3", "категория 3", "категория 4", "категория 5"),
                mainCurrency = Currency(id = 1, name = "UA", code = "UA", symbol = "UA"),
            ),
            null,
        )
    }
}
