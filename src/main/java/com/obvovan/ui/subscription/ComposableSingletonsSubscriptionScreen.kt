package com.obvovan.ui.subscription

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.prilarix.R
import com.obvovan.presentation.Textable
import com.obvovan.theme.AppTheme

/** Label of the "Continue" button. */
internal val continueButtonContent: @Composable RowScope.() -> Unit = {
    val contentDescription = stringResource(id = R.string.Continue)
    val fontSizeButton = AppTheme.dimens.fontSizeButton
    Text(
        text = contentDescription,
        modifier = Modifier
            .padding(
                start = AppTheme.dimens.screenMargin,
                end = AppTheme.dimens.screenMargin
            )
            .padding(vertical = AppTheme.dimens.buttonVerticatalPadding),
        fontSize = fontSizeButton
    )
}

/** Label of the "Retry" button. */
internal val retryButtonContent: @Composable RowScope.() -> Unit = {
    val contentDescription = stringResource(id = R.string.retry)
    val fontSizeButton = AppTheme.dimens.fontSizeButton
    Text(
        text = contentDescription,
        modifier = Modifier
            .padding(
                start = AppTheme.dimens.screenMargin,
                end = AppTheme.dimens.screenMargin
            )
            .padding(vertical = AppTheme.dimens.buttonVerticatalPadding),
        fontSize = fontSizeButton
    )
}

/** Subscription screen filled with sample data. */
internal val subscriptionScreenPreview: @Composable () -> Unit = {
    SubscriptionScreen(
        SubscriptionScreenState(
            title = Textable.fromResource(R.string.go_premium),
            yearlyPriceTitle = Textable.plain("Yearly Subscription"),
            yearlyPriceBig = Textable.plain("RUB 1,668.00"),
            yearlyPriceNormal = Textable.plain("RUB 1,099.00"),
            yearlyPayPerMonth = Textable.plain("Just RUB 91.85/month"),
            monthlyPriceTitle = Textable.plain("Monthly Subscription"),
            monthlyPrice = Textable.plain("RUB 139.00"),
            features = Textable.fromResource(R.string.premium_features),
            errorMessage = null,
            dataIsReady = true,
            yearlyPriceSelected = true,
            subscriptionIsActive = false
        ),
        null,
        {}
    )
}
