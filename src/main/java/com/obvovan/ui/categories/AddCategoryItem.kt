/*
 * Draws the add-category row at the end of a lazy list: a faint divider inset by the screen
 * margin, then a full-width tappable row with an add icon and a label. The extension builds the
 * private class around the callback and invokes it at once with its receiver scope, so each
 * composition gets a fresh instance.
 */
package com.obvovan.ui.categories

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AddCircleOutline
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obvovan.theme.AppTheme

import com.prilarix.R

private class AddCategoryItem(
    private val onAddCategoryClicked: () -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column {
            // An alpha of .1f turns the on-background color into a light separator line.
            HorizontalDivider(
                modifier = Modifier.padding(
                    horizontal = AppTheme.dimens.screenMargin,
                    vertical = AppTheme.dimens.gridStep
                ),
                color = AppTheme.colors.onBackgroundColor.copy(alpha = .1f)
            )
            // The clickable comes before the padding, so the whole full-width row, including its
            // start padding, takes the tap.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onAddCategoryClicked() }
                    .padding(start = AppTheme.dimens.gridStep / 2f),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The padding sits inside the 40dp box and shrinks the glyph. With an 8dp
                // gridStep, for example, the glyph gets 40 - 2 * 10 = 20dp. The icon has no
                // description because the Text beside it labels the row.
                Icon(
                    imageVector = Icons.Rounded.AddCircleOutline,
                    contentDescription = null,
                    modifier = Modifier
                        .size(40.dp)
                        .padding(AppTheme.dimens.gridStep + 2.dp),
                    tint = AppTheme.colors.onBackgroundColor
                )
                // The half-step offset here and the half step on the row together put the label
                // gridStep / 2 + 40dp + gridStep / 2 from the row start.
                Text(
                    modifier = Modifier.padding(start = AppTheme.dimens.gridStep / 2f),
                    text = stringResource(R.string.AddCategory),
                    style = AppTheme.textStyles.main
                )
            }
        }
    }

}

/**
 * The picker's last row: a divider, then "add category", which hands over to onAddCategoryClicked.
 */
@Composable
internal fun LazyItemScope.CreateNewCategoryListItem(onAddCategoryClicked: () -> Unit) =
    AddCategoryItem(onAddCategoryClicked)(this)
