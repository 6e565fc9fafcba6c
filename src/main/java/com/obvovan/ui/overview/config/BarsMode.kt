/*
 * Lists the three bar modes: Expenses, Incomes, or Both.
 */
package com.obvovan.ui.overview.config

enum class BarsMode {
    Expenses, Incomes, Both
}
