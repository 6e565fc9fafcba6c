package com.obvovan.ui.edit

import android.util.Log

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp

import com.obvovan.data.PremiumFeaturesHelper
import com.obvovan.theme.AppTheme
import kotlin.math.ceil
import kotlin.math.min

// Меню автодополнения имени; без премиума часть подсказок помечается замком.
private class SuggestedNamesMenuContent(
    private val viewModel: EditTransactionViewModel?,
    private val screenState: EditTransactionScreenState,
    private val onNameSelected: (String, Boolean) -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val localFocusManager: FocusManager,
) : (ColumnScope, Composer, Int) -> Unit {

    /**
     * With lockTop3ItemsOnly set, no more than this many leading names get a lock.
     */
    private val lockedCount = 3

    @Composable
    override fun invoke(
        scope: ColumnScope, composer: Composer, changed: Int
    ) {
        // Keyed on Unit, so the feature is reported once each time the menu enters composition,
        // not on every recomposition. A null viewModel reports nothing.
        LaunchedEffect(Unit) {
            viewModel?.onFeaturePresented(PremiumFeaturesHelper.Feature.AutoCompleteName)
        }
        // Premium never locks. With lockTop3ItemsOnly the first min(3, ceil(n/2)) names lock: 5
        // names lock 0 to 2, 1 name locks index 0. Otherwise every name but the first locks.
        screenState.suggestedNames.forEachIndexed { index, name ->

            val isLocked = !screenState.isPremium && (
                    (screenState.lockTop3ItemsOnly && (index < min(
                        lockedCount, ceil(screenState.suggestedNames.size / 2f).toInt()
                    ))) || (!screenState.lockTop3ItemsOnly && (index > 0)))

            // A locked name still takes clicks; onNameSelected gets its lock flag, then the
            // keyboard and focus are cleared.
            DropdownMenuItem(
                modifier = Modifier.fillMaxWidth(),
                text = {
                    Text(
                        text = name, style = AppTheme.getTextStyles().main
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
                            tint = AppTheme.getColors().premiumOnBackground
                        )
                    }
                })
        }
    }
}
