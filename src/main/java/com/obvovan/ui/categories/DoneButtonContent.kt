/*
 * Draws the confirm button's content inside the caller's RowScope: an optional lock icon, then the
 * done label. Both use the on-primary color. The lock depends on three inputs taken at
 * construction. The extension builds the private class and invokes it straight away with its
 * receiver.
 */
package com.obvovan.ui.categories

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obvovan.theme.AppTheme

import com.prilarix.R

private class DoneButtonContent(
    private val multiSelectionLockedForFree: Boolean,
    private val isPremiumUser: Boolean,
    private val selectedCategoriesCount: Int
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // One selected category never shows the lock.
        if (
            multiSelectionLockedForFree &&
            !isPremiumUser &&
            selectedCategoriesCount > 1
        ) {
            // For example, locked = true, premium = false and count = 2 shows the icon. A premium
            // user, the lock flag off, or a count of 0 or 1 hides it. The end padding keeps the
            // icon apart from the label.
            Icon(
                modifier = Modifier
                    .padding(end = AppTheme.dimens.screenMargin)
                    .size(24.dp),
                imageVector = Icons.Default.Lock,
                contentDescription = null,
                tint = AppTheme.colors.onPrimaryColor
            )
        }
        // The label is always drawn. Its mainBold style is recolored to on-primary so it matches
        // the icon tint.
        Text(
            text = stringResource(R.string.done),
            style = AppTheme.textStyles.mainBold.copy(color = AppTheme.colors.onPrimaryColor)
        )
    }

}

/**
 * Content of the picker's confirm button: the lock icon while a free user has more than one
 * category selected under the lock, then the label.
 */
@Composable
internal fun RowScope.SelectionReadyButtonContent(
    multiSelectionLockedForFree: Boolean,
    isPremiumUser: Boolean,
    selectedCategoriesCount: Int,
) = DoneButtonContent(multiSelectionLockedForFree, isPremiumUser, selectedCategoriesCount)(this)
