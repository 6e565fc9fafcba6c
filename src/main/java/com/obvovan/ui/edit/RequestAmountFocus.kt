/*
 * Requests focus on the amount field when a transfer is present, or when a transaction asks for
 * initial name focus while the name field is hidden; because && binds before ||, a non-null
 * transfer alone is enough.
 */
package com.obvovan.ui.edit

import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestAmountFocus(
    screenState: EditTransactionScreenState,
    amountFocusRequester: FocusRequester,
) {
    if (screenState.requestInitialFocusOnName && screenState.hideNameField &&
        screenState.transaction != null ||
        screenState.transfer != null
    ) {
        amountFocusRequester.requestFocus()
    }
}
