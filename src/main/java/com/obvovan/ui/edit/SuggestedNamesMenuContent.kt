/*
 * Builds the items of the name autocomplete dropdown and holds the lock rule that the description
 * row also uses. suggestionIsLocked decides for each index from premium status, the
 * lockTop3ItemsOnly flag and the list size. DropdownMenuContent applies that rule to each entry of
 * screenState.suggestedNames, shows a lock on locked rows, and passes the flag with the chosen
 * name to onNameSelected before clearing focus. Composing the menu also reports the autocomplete
 * feature as presented.
 */
package com.obvovan.ui.edit

import android.util.Log

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp

import com.obvovan.data.PremiumFeaturesHelper
import com.obvovan.theme.AppTheme
import kotlin.math.ceil
import kotlin.math.min

/**
 * With lockTop3ItemsOnly set, no more than this many leading suggestions get a lock.
 */
private const val lockedCount = 3

/**
 * Premium never locks. With lockTop3ItemsOnly the first min(3, ceil(n/2)) suggestions lock: of 5,
 * indexes 0 to 2 lock; a single one locks index 0. Otherwise every suggestion but the first locks.
 */
internal fun suggestionIsLocked(screenState: EditTransactionScreenState, index: Int, count: Int): Boolean =
    !screenState.isPremium && (
            (screenState.lockTop3ItemsOnly && (index < min(lockedCount, ceil(count / 2f).toInt()))) ||
                    (!screenState.lockTop3ItemsOnly && (index > 0)))

// Меню автодополнения имени; без премиума часть подсказок помечается замком.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ColumnScope.DropdownMenuContent(
    viewModel: EditTransactionViewModel?,
    screenState: EditTransactionScreenState,
    onNameSelected: (String, Boolean) -> Unit,
    keyboardController: SoftwareKeyboardController?,
    localFocusManager: FocusManager,
) {
    // Because the key is Unit, the report runs once each time this content enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        viewModel?.onFeaturePresented(PremiumFeaturesHelper.Feature.AutoCompleteName)
    }
    // Rows keep the list order, so index 0 is the first suggestion. An empty list produces the
    // feature report but no rows.
    screenState.suggestedNames.forEachIndexed { index, name ->

        val isLocked = suggestionIsLocked(screenState, index, screenState.suggestedNames.size)

        // For example, without premium, with lockTop3ItemsOnly false and three names, index 0
        // stays open while 1 and 2 lock. The click still fires on locked rows and leaves their
        // handling to onNameSelected.
        DropdownMenuItem(
            modifier = Modifier.fillMaxWidth(),
            text = {
                Text(
                    text = name, style = AppTheme.textStyles.main
                )
            },
            onClick = {
                Log.d("TestDropMenu", "onClick")
                onNameSelected(name, isLocked)
                clearFocus(keyboardController, localFocusManager)
            },
            contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
            trailingIcon = {
                if (isLocked) {
                    Icon(
                        imageVector = Icons.Default.Lock,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = AppTheme.colors.premiumOnBackground
                    )
                }
            })
    }
}
