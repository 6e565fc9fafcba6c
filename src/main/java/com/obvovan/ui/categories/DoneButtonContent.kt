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
    private val screenState: CategoriesSelectionDialogBaseState
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // && short-circuits, so the cast runs only when the lock flag is set and the user is not
        // premium. screenState must then be a MultipleCategoriesSelectionDialogState, or the cast
        // throws. One selected category never shows the lock.
        if (
            multiSelectionLockedForFree &&
            !isPremiumUser &&
            (screenState as MultipleCategoriesSelectionDialogState).selectedCategories.size > 1
        ) {
            Icon(
                modifier = Modifier
                    .padding(end = AppTheme.dimens.screenMargin)
                    .size(24.dp),
                imageVector = Icons.Default.Lock,
                contentDescription = null,
                tint = AppTheme.colors.onPrimaryColor
            )
        }
        // The label is drawn whether or not the lock icon appears.
        Text(
            text = stringResource(R.string.done),
            style = AppTheme.textStyles.mainBold.copy(color = AppTheme.colors.onPrimaryColor)
        )
    }

}
