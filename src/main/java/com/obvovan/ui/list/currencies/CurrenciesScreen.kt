/*
 * Builds the currencies list screen: a Scaffold whose top bar has an add action, a searchable
 * currency list, and a floating "Add Currency" button laid over the list's bottom end. The screen
 * draws only from CurrenciesScreenState and sends every user action to the nullable
 * CurrenciesViewModel, so passing a null model, as the preview does, gives a display-only screen.
 * The floating button's measured height is fed back as bottom padding for the list, so its last
 * rows can scroll clear of the button. A lifecycle helper asks the view model to refresh its items
 * when the screen comes back after having been stopped.
 */
package com.obvovan.ui.list.currencies

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import kotlin.math.max

import com.obvovan.theme.AppTheme
import com.obvovan.domain.Currency
import com.obvovan.ui.currency.CurrenciesList
import com.obvovan.ui.list.accounts.windowInsetsPaddingWithStatusBarColor

/**
 * Three separate controls lead to onAddClicked: the top bar icon, the floating button and the
 * list's create callback.
 */
@Composable
fun CurrenciesScreen(
    screenState: CurrenciesScreenState,
    viewModel: CurrenciesViewModel?,
) {
    // Holds the bottom button row's height in pixels; it starts at 0, so the list gets no extra
    // bottom padding until the first measurement.
    var bottomButtonsSize by rememberSaveable { mutableIntStateOf(0) }
    Scaffold(
        modifier = Modifier.fillMaxSize().windowInsetsPaddingWithStatusBarColor(),
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "Currencies",
                        style = AppTheme.typography.title,
                    )
                },
                actions = {
                    IconButton(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        onClick = {viewModel?.onAddClicked()},
                        content = {
                            Icon(
                                imageVector = Icons.Filled.Add,
                                contentDescription = "Add",
                            )
                        },
                    )
                },
                modifier = Modifier.heightIn(max = AppTheme.dimens.topAppBarHeight),
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = AppTheme.colors.primaryColor,
                    titleContentColor = AppTheme.colors.onPrimaryColor,
                ),
            )
        },
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .background(AppTheme.colors.backgroundColor)
                    .padding(paddingValues)
                    .imePadding(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The first time the screen is shown, no refresh happens; the view model refreshes
                // only on a resume that follows an ON_STOP, such as returning from another
                // activity.
                callOnResumeAfterStop {
                    viewModel?.refreshItems()
                }

                // weight(1f) gives this Box all the height the Column has left, and the Box lets
                // the button Row be drawn on top of the list.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // bottomPadding turns the pixel height into dp at the current density, so 168
                    // px at a density of 2.625 becomes 64 dp.
                    Column(
                        content = {
                            Spacer(Modifier.height(AppTheme.dimens.gridStep * 1.5f))
                            CurrenciesList(
                                loading = screenState.loading,
                                currencies = screenState.currencies,
                                requestFocus = false,
                                bottomPadding = LocalDensity.current.run { (bottomButtonsSize).toDp() },
                                showAddCurrency = false,
                                onQueryChanged = { viewModel?.onQueryChanged(it) },
                                onCurrencySelected = { viewModel?.onCurrencyClicked(it) },
                                onCreateCurrencyCLicked = { viewModel?.onAddClicked() },
                                query = screenState.query,
                            )
                        },
                    )

                    // onSizeChanged sits before padding in the chain, so the measured height
                    // includes the screen margin above and below the button. Taking max means the
                    // value only grows: a measurement of 180 followed by 160 keeps 180.
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .onSizeChanged { size ->
                                bottomButtonsSize = max(bottomButtonsSize, size.height)
                            }
                            .padding(all = AppTheme.dimens.screenMargin),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        ExtendedFloatingActionButton(
                            text = { Text("Add Currency") },
                            icon = { Icon(Icons.Filled.Add, contentDescription = "Add a currency") },
                            onClick = { viewModel?.onAddClicked() },
                            containerColor = AppTheme.colors.primaryColor,
                            contentColor = AppTheme.colors.onPrimaryColor,
                        )
                    }
                }
            }
        }
    )
}

/**
 * Invokes [onResume] on every resume once the screen has been stopped at least once.
 */
@Composable
fun callOnResumeAfterStop(onResume: (() -> Unit)?) {
    // The flag is kept with rememberSaveable so it survives recreation. Once it is set to true,
    // nothing in this function sets it back to false.
    var stopped by rememberSaveable { mutableStateOf(false) }
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
        stopped = true
    }
    // ON_RESUME also fires on the very first resume; the stopped check skips that one. After the
    // first stop, every later resume calls onResume, including one that follows only a pause.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        if (stopped) {
            onResume?.invoke()
        }
    }
}

@Preview
@Composable
private fun CurrenciesScreenPreview() = AppTheme {
    // The preview state is not loading, has an empty query and holds one currency. With a null
    // view model, taps in the preview do nothing.
    val screenState = CurrenciesScreenState(false, "", listOf(Currency(1, "Euro", "EUR")))
    CurrenciesScreen(screenState = screenState, viewModel = null)
}
