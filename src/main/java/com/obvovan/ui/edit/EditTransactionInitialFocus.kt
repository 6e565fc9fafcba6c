package com.obvovan.ui.edit

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

// Инициализация: фокус на поле имени, если это требуется состоянием экрана
private class EditTransactionInitialFocus(
    private val screenState: EditTransactionScreenState,
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Focus moves to the name field only when the screen state asks for it.
        if (screenState.requestInitialFocusOnName) {
            focusRequester.requestFocus()
        }
    }
}
