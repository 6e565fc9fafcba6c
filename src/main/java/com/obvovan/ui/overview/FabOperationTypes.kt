/*
 * Lists three operation kinds, declared in the order Expense, Income, Transfer.
 */
package com.obvovan.ui.overview

enum class FabOperationTypes {
    Expense, Income, Transfer
}
