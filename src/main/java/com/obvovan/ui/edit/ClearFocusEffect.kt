/*
 * Drops focus through the focus manager whenever the screen state's clearFocus flag is set.
 */
package com.obvovan.ui.edit

import androidx.compose.ui.focus.FocusManager

internal suspend fun clearFocusEffect(
    screenState: EditTransactionScreenState,
    focusManager: FocusManager,
) {
    if (screenState.clearFocus) focusManager.clearFocus()
}
