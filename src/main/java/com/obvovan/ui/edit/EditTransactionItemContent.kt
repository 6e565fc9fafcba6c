package com.obvovan.ui.edit

import android.util.Log

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.obvovan.theme.AppTheme
import kotlin.math.ceil
import kotlin.math.min

// Элемент списка подсказок для описания
private class EditTransactionItemContent(
    private val items: List<String>,
    private val screenState: EditTransactionScreenState,
    private val onDescriptionSelected: (String, Boolean) -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val localFocusManager: FocusManager,
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    /**
     * With lockTop3ItemsOnly set, no more than this many leading rows get a lock.
     */
    private val lockedCount = 3

    @Composable
    override fun invoke(
        scope: LazyItemScope, index: Int, composer: Composer, changed: Int
    ) {
        val item = items[index]
        val lockTop3ItemsOnly = screenState.lockTop3ItemsOnly
        val isPremium = screenState.isPremium
        // Half the suggestion count rounded up, capped at lockedCount: 5 gives ceil(2.5)=3, 8
        // gives 3, 1 gives 1, 0 gives 0. The 2f keeps the half so ceil can round up.
        val maxCount = min(lockedCount, ceil(screenState.suggestedDescriptions.size / 2f).toInt())
        // Premium never locks. Otherwise either the first maxCount rows lock, or every row except
        // the first.
        val isLocked: Boolean =
            (!isPremium) && ((lockTop3ItemsOnly && (index < maxCount)) || (!lockTop3ItemsOnly && (index > 0)))

        // A locked row still takes clicks; the caller gets its lock flag and decides, then focus
        // is cleared.
        DropdownMenuItem(
            modifier = Modifier.fillMaxWidth(), text = {
                Text(item, style = AppTheme.getTextStyles().main)
            }, onClick = {
                Log.d("TestDropMenu", "onClick")
                onDescriptionSelected(item, isLocked)
                clearFocus(keyboardController, localFocusManager)
            }, contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding, trailingIcon = {
                if (isLocked) Icon(
                    Icons.Default.Lock, null,
                    modifier = Modifier.size(18.dp),
                    tint = AppTheme.getColors().premiumOnBackground
                )
            })
    }
}
