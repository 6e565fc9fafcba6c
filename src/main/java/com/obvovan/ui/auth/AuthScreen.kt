/*
 * Builds a Compose screen with a themed top bar above one full-size card, taking all colors, sizes
 * and text styles from AppTheme. An outer Box applies windowInsetsPaddingWithStatusBarColor with
 * the under-cards color. Inside it, a Column stacks the top bar over a nested Column, and that
 * nested Column holds the card. AuthScreen takes no parameters and keeps no state, so @Preview can
 * render it directly.
 */
package com.obvovan.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.obvovan.theme.AppTheme
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor
import com.prilarix.R

@Preview
@Composable
fun AuthScreen() {

    // TopStart pins the Column to the top-left corner of the padded area.
    Box(
        modifier = Modifier
            .windowInsetsPaddingWithStatusBarColor(
                backgroundColor = AppTheme.colors.underCardsColor
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // heightIn sets only a maximum of topAppBarHeight, so a shorter bar keeps its own
            // height. The title fills the bar, wrapContentHeight centers it vertically, and
            // maxLines = 1 with Ellipsis cuts a long string short instead of wrapping it.
            TopAppBar(
                title = {
                        Text(
                            text = stringResource(R.string.Reports),
                            modifier = Modifier
                                .fillMaxSize()
                                .wrapContentHeight(),
                            style = AppTheme.textStyles.topBar,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    },
                modifier = Modifier
                    .heightIn(
                        max = AppTheme.dimens.topAppBarHeight
                    ),
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor
                )
            )
            // fillMaxSize lets this Column take all the space below the top bar.
            // CenterHorizontally has little visible effect here, because the card also fills the
            // width.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // The padding comes after fillMaxSize, so it sits inside the filled area. With an
                // 8.dp gridStep, for example, 1.5f gives 12.dp on every side, and the card shrinks
                // by 24.dp on each axis.
                Card(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(AppTheme.dimens.gridStep * 1.5f),
                    shape = RoundedCornerShape(AppTheme.dimens.cornerShapeRadius),
                    colors = CardDefaults.cardColors(
                        containerColor = AppTheme.colors.cardColor
                    ),
                    elevation = CardDefaults.cardElevation(
                        defaultElevation = 2.dp,
                    ),
                ) {

                }
            }
        }
    }
}

@Preview
@Composable
fun SyncScreenPreview() {
}
