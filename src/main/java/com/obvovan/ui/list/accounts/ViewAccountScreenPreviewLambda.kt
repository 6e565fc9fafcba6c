/*
 * Builds preview content for ViewAccountScreen from a fixed account and nine dated balance points.
 * The dates are counted back from LocalDate.now(), so the graph always covers the last nine days
 * ending today.
 */
package com.obvovan.ui.list.accounts

import androidx.compose.runtime.Composable

import com.prilarix.R
import com.obvovan.domain.Account
import com.obvovan.domain.Currency
import com.obvovan.presentation.Textable
import com.obvovan.ui.list.items.AccountItemData
import com.telronia.graphners.core.GraphObject

import java.time.LocalDate

/**
 * The account uses the red wallet drawable and a Dollar currency with the "$" symbol, and
 * AccountItemData receives 200.0 twice. The points run one day apart, from eight days ago to
 * today, each converted with toEpochMillis. The values are 2250, 2200, 2200, 2100, 2100, 2100,
 * 1950, 2150, 2150, so the lowest point falls two days before today. The two false flags go to
 * ViewAccountScreenState, and null is passed to ViewAccountScreen as given.
 */
val previewLambda: @Composable () -> Unit
    /**
     * The date is read again on each composition, so the plotted days move forward once the
     * calendar day changes.
     */
    @Composable
    get() =
        {
            val now = LocalDate.now()
            val accountText = Textable.plain("Название кошелька")
            val currency = Currency(0, "Dollar", "$")
            val account = Account(
                5,
                "Non active",
                0,
                R.drawable.walletred,
                currency,
                false
            )
            val accountData = AccountItemData(account, 200.0, 200.0, false)

            ViewAccountScreen(
                screenState = ViewAccountScreenState(
                    accountText, accountData, listOf(
                        GraphObject(
                            position = now.minusDays(8).toEpochMillis(),
                            value = 2250.0
                        ),
                        GraphObject(
                            position = now.minusDays(7).toEpochMillis(),
                            value = 2200.0
                        ),
                        GraphObject(
                            position = now.minusDays(6).toEpochMillis(),
                            value = 2200.0
                        ),
                        GraphObject(
                            position = now.minusDays(5).toEpochMillis(),
                            value = 2100.0
                        ),
                        GraphObject(
                            position = now.minusDays(4).toEpochMillis(),
                            value = 2100.0
                        ),
                        GraphObject(
                            position = now.minusDays(3).toEpochMillis(),
                            value = 2100.0
                        ),
                        GraphObject(
                            position = now.minusDays(2).toEpochMillis(),
                            value = 1950.0
                        ),
                        GraphObject(
                            position = now.minusDays(1).toEpochMillis(),
                            value = 2150.0
                        ),
                        GraphObject(
                            position = now.minusDays(0).toEpochMillis(),
                            value = 2150.0
                        )
                    ), false, false),
                null
            )
        }
