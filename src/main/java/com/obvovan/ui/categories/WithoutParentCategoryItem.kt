/*
 * Renders the row that lets the user pick "without parent" as a full-width tappable text. The
 * extension builds the private class around the callback and invokes it with its LazyItemScope
 * receiver.
 */
package com.obvovan.ui.categories

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obvovan.theme.AppTheme

import com.prilarix.R

private class WithoutParentCategoryItem(
    private val onCategoryUnselected: () -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The clickable comes before the paddings, so the padded area also takes taps. The start
        // inset comes to 40dp + gridStep, the same as the label in the add-category row (gridStep
        // / 2 + 40dp icon + gridStep / 2), so the two labels line up.
        Text(
            text = stringResource(R.string.WithoutParent),
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onCategoryUnselected()
                }
                .padding(start = 40.dp)
                .padding(horizontal = AppTheme.dimens.gridStep)
                .padding(vertical = AppTheme.dimens.screenMargin),
            style = AppTheme.textStyles.main
        )
    }

}

/**
 * The picker's "without parent" row; a tap hands over to onCategoryUnselected.
 */
@Composable
internal fun LazyItemScope.CategoryNoSelectionListItem(onCategoryUnselected: () -> Unit) =
    WithoutParentCategoryItem(onCategoryUnselected)(this)
