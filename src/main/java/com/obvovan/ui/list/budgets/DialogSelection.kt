/*
 * Identifies which selection dialog to show; only Account carries data, an index.
 */
package com.obvovan.ui.list.budgets

sealed class DialogSelection {
    data class Account(val index: Int) : DialogSelection()
    data object Currency : DialogSelection()
    data object Category : DialogSelection()
    data object DateFrom : DialogSelection()
    data object DateTo : DialogSelection()
}
