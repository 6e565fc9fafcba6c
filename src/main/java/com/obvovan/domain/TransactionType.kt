/*
 * Income and expense kinds, each with a numeric id.
 */
package com.obvovan.domain

enum class TransactionType(val id: Int) {
    Income(1),
    Expense(2);

    companion object {
        /**
         * Only 2 gives Expense; any other id, including 0, falls back to Income.
         */
        fun byId(type: Int): TransactionType =
            if (type == 2) Expense else Income
    }
}
