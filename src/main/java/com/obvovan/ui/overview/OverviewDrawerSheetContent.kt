/*
 * Builds the overview screen's drawer sheet: a header row with the launcher image and a "Menu"
 * title on the primary color, a gap, then one row per menu entry taken from the screen state.
 * Entries are read from screenState.items on each composition. Tapping any row launches a
 * coroutine in the caller's scope that closes the caller's drawer state.
 */
package com.obvovan.ui.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvovan.theme.AppTheme
import com.obvovan.ui.home.getImageVectorByMenuItem
import com.obvovan.ui.home.menuIconBackground
import com.prilarix.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Takes the screen state plus the scope and drawer state it needs to close the drawer. Declared as
 * a ColumnScope extension so it can only be called from inside a column, which stacks the header,
 * spacer and rows vertically.
 */
@Composable
fun ColumnScope.OverviewDrawerContent(
    screenState: OverviewScreenState,
    scope: CoroutineScope,
    drawerState: DrawerState,
) {
    // Full-width header, so the primary color spans the whole sheet width while the image and
    // title stay left-aligned and centered vertically.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppTheme.colors.primaryColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null contentDescription makes the image decorative for accessibility.
        Image(
            painter = painterResource(R.drawable.ic_launcher_foreground),
            contentDescription = null,
            modifier = Modifier.size(72.dp),
        )
        // The title is a fixed literal, while the rows below use string resources.
        Text(
            text = "Menu",
            color = AppTheme.colors.onPrimaryColor,
            letterSpacing = 1.sp,
            style = AppTheme.textStyles.header,
        )
    }
    // One gridStep of vertical space separates the header from the first row.
    Spacer(modifier = Modifier.height(AppTheme.dimens.gridStep))

    // Only MenuItems are used, and their topItemDatas lists are joined in order. For example, two
    // MenuItems holding 3 and 2 entries give 5 rows. Any other item kind adds nothing, and no
    // MenuItems means no rows. Each row's click only closes the drawer; close is launched because
    // it suspends.
    screenState.items
        .filterIsInstance<OverviewItem.MenuItems>()
        .map { it.topItemDatas }
        .flatten()
        .forEach { topItemData ->
            Row(
                modifier = Modifier
                    .clickable { scope.launch { drawerState.close() } }
                    .padding(
                        horizontal = AppTheme.dimens.screenMargin,
                        vertical = AppTheme.dimens.gridStep * 1.5f,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Prefer the vector icon for the menu item, fall back to its drawable resource
                getImageVectorByMenuItem(topItemData.topItemId)?.let { imageVector ->
                    Image(
                        modifier = Modifier.size(30.dp),
                        imageVector = imageVector,
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(menuIconBackground(topItemData.topItemId))
                    )
                } ?: run {
                    // This branch runs only when no vector exists for the id. It keeps the same
                    // 30dp size and the same tint as the vector path.
                    Image(
                        modifier = Modifier.size(30.dp),
                        painter = painterResource(id = topItemData.iconResId),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(menuIconBackground(topItemData.topItemId))
                    )
                }

                // Padding is applied before fillMaxWidth, so the title starts one screenMargin
                // after the icon and takes the rest of the row.
                Text(
                    modifier = Modifier
                        .padding(start = AppTheme.dimens.screenMargin)
                        .fillMaxWidth(),
                    text = stringResource(id = topItemData.titleResId),
                )
            }
        }
}
