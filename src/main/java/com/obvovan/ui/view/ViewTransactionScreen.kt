package com.obvovan.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.obvovan.theme.AppTheme
import java.time.LocalDate

/**
 * Stateless wrapper that routes view actions to the model; the model is nullable so the screen can
 * render without one, as the preview does.
 */
@Composable
fun ViewTransactionScreen(
    screenState: ViewScreenState,
    model: ViewTransactionViewModel?
) {
    // Each callback uses a safe call, so with a null model every tap is a no-op instead of a
    // crash.
    ViewScreen(
        screenState = screenState,
        onEditClicked = { model?.onEditClicked() },
        onDeleteClicked = { model?.onDeleteClicked() },
        onCopyClicked = { model?.onCopyClicked() },
        onApplyClicked = { model?.onApplyClicked() },
        onPhotoClicked = { model?.onPhotoClicked() },
    )
}


@Composable
@Preview(showBackground = true)
fun ViewTransactionScreenPreview() {
    // AppTheme makes the preview use the app's theme instead of defaults.
    AppTheme {
        // One income row without forecast and one transfer row with a forecast type set.
        ViewTransactionScreen(
            screenState = ViewScreenState(
                from = LocalDate.now().minusDays(1),
                to = null,
                moneyRest = Money(86512L),
                analyticsItems = listOf(
                    ViewAnalyticsItem(
                        description = "Description",
                        datesFormatted = "05.26.2024",
                        moneyChange = Money(41),
                        type = TransactionType.INCOME,
                        moneyRest = Money(123),
                        image = null,
                        forecastType = null,
                        forecastDateLeft = null,
                        periodicityType = null,
                        periodicityInterval = null,
                        periodicityCount = null,
                        categoryId = null
                    ), ViewAnalyticsItem(
                        description = "Description",
                        datesFormatted = "05.26.2024",
                        moneyChange = Money(82471),
                        type = TransactionType.TRANSFER,
                        moneyRest = Money(123),
                        image = null,
                        forecastType = TransactionForecastType.NEVER,
                        forecastDateLeft = null,
                        periodicityType = null,
                        periodicityInterval = null,
                        periodicityCount = null,
                        categoryId = null
                    ),
                ),
                isApplyButtonVisible = false,
            ),
            model = null
        )
    }
}
