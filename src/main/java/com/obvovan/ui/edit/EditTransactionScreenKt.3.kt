package com.obvovan.ui.edit

import android.view.ViewTreeObserver.OnPreDrawListener
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.tooling.preview.Preview
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.obvovan.theme.AppTheme
import java.math.BigDecimal
import java.time.DayOfWeek
import java.time.LocalDate

// Tracks whether the soft keyboard (IME) is currently shown, re-checked before every draw.
@Composable
@Suppress("unused")
fun keyboardAsState(): State<Boolean> {
    // This holds the current View, not an observer; its observer is fetched when the listener is
    // added and removed.
    val viewTreeObserver = LocalView.current
    // Stays false until the first pre-draw pass reads the real insets.
    val isImeVisible = remember { mutableStateOf(false) }
    val windowInfo = LocalWindowInfo.current

    // Keyed on the window info, so a new window info disposes the old listener and registers a
    // fresh one.
    DisposableEffect(windowInfo) {
        val listener = OnPreDrawListener {
            // Root insets are null while the view is not attached to a window, so that case counts
            // as keyboard hidden. Writing the same Boolean every frame does not recompose
            // anything, because mutableStateOf compares old and new values by equality.
            isImeVisible.value = ViewCompat.getRootWindowInsets(viewTreeObserver)
                ?.isVisible(WindowInsetsCompat.Type.ime())
                ?: false
            // Returning true lets the pending draw go ahead. Returning false would cancel that
            // frame.
            true
        }
        viewTreeObserver.viewTreeObserver.addOnPreDrawListener(listener)
        // Removing the listener on dispose stops it from outliving the composable and from
        // stacking extra copies when the effect restarts.
        onDispose {
            viewTreeObserver.viewTreeObserver.removeOnPreDrawListener(listener)

        }
    }

    // Reading isImeVisible.value here subscribes this composition to it. Each change then
    // recomposes, and the returned State carries the new value.
    return rememberUpdatedState(isImeVisible.value)
}




/**
 * Every preview here passes no-op actions and an empty template list, so they show layout only.
 * The date is the day the preview renders, so date text changes between runs.
 */
@Composable
@Preview(showBackground = true)
fun EditTransactionScreenPreview() = AppTheme {
    EditTransactionScreen(
        state = EditTransactionScreenState(
            "Company XYZ",
            "Payment for Invoice #12345",
            LocalDate.now(),
            EditTransactionType.Transaction,
            category = Category( name = "Utility", categoryType = CategoryType.EXPENSE),
            amount = BigDecimal("500.0"),
            defaultWallet = Wallet(name = "Wallet 1", type = WalletType.BANK, accountName = ""),
        ),
        actions = EditTransactionActions(
            updateDate = {},
            updateEditType = {},
            updateCategory = {},
            updateOtherWallet = {},
            updateDefaultWallet = {},
            save = {},
            onCancelRequest = {},
            updateOtherWalletAmount = {},
            onEndDateChanged = {}
        ),
        availableTemplates = emptyList()
    )
}

@Composable
@Preview (showBackground = true)
/**
 * Same transaction as the preview above, but with a GooglePlay default wallet, to show that wallet
 * type's layout.
 */
fun EditTransactionScreenForGooglePreview() = AppTheme {
    EditTransactionScreen(
        state = EditTransactionScreenState(
            "Company XYZ",
            "Payment for Invoice #12345",
            LocalDate.now(),
            EditTransactionType.Transaction,
            category = Category( name = "Utility", categoryType = CategoryType.EXPENSE),
            amount = BigDecimal("500.0"),
            defaultWallet = Wallet(name = "walletG", type = WalletType.GooglePlay, accountName = "YOUR_GOOGLE_PLAY_ACCOUNT_ID"),
        ),
        actions = EditTransactionActions(
            updateDate = {},
            updateEditType = {},
            updateCategory = {},
            updateOtherWallet = {},
            updateDefaultWallet = {},
            save = {},
            onCancelRequest = {},
            updateOtherWalletAmount = {},
            onEndDateChanged = {}
        ),
        availableTemplates = emptyList()
    )
}

@Composable
@Preview (showBackground = true)
/**
 * A Transfer also passes a linkedWallet, so both wallets appear.
 */
fun EditTrasnferScreenForGooglePreview() = AppTheme {
    EditTransactionScreen(
        state = EditTransactionScreenState(
            "Transfer",
            "Transfer #12345",
            LocalDate.now(),
            EditTransactionType.Transfer,
            category = Category( name = "Utility", categoryType = CategoryType.EXPENSE),
            amount = BigDecimal("500.0"),
            defaultWallet = Wallet(name = "walletG", type = WalletType.GooglePlay, accountName = "YOUR_GOOGLE_PLAY_ACCOUNT_ID"),
            linkedWallet = Wallet(name = "walletX", type = WalletType.PAYPAL, accountName = "wallet.owner@mail.example")
        ),
        actions = EditTransactionActions(
            updateDate = {},
            updateEditType = {},
            updateCategory = {},
            updateOtherWallet = {},
            updateDefaultWallet = {},
            save = {},
            onCancelRequest = {},
            updateOtherWalletAmount = {},
            onEndDateChanged = {}
        ),
        availableTemplates = emptyList()
    )
}


@Composable
@Preview (showBackground = true)
/**
 * A Template with a weekly rule on Monday and Wednesday and no months of year selected.
 */
fun NewTemplatePreview() = AppTheme {
    EditTransactionScreen(
        state = EditTransactionScreenState(
            "Company XYZ",
            "Payment for Invoice #12345",
            LocalDate.now(),
            EditTransactionType.Template,
            category = Category( name = "Utility", categoryType = CategoryType.EXPENSE),
            amount = BigDecimal("500.0"),
            defaultWallet = Wallet(name = "walletG", type = WalletType.GooglePlay, accountName = "YOUR_GOOGLE_PLAY_ACCOUNT_ID"),
            linkedWallet = Wallet(name = "walletX", type = WalletType.PAYPAL, accountName = "wallet.owner@mail.example"),
            templateRules = Rule(recurrent = Weekly( Period(1, PeriodType.Days), daysOfWeek = listOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY),
                monthsOfYear = emptySet(), weekOfPeriod = WeekOfPeriod.First))
        ),
        actions = EditTransactionActions(
            updateDate = {},
            updateEditType = {},
            updateCategory = {},
            updateOtherWallet = {},
            updateDefaultWallet = {},
            save = {},
            onCancelRequest = {},
            updateOtherWalletAmount = {},
            onEndDateChanged = {}
        ),
        availableTemplates = emptyList()
    )
}

@Composable
@Preview (showBackground = true)
fun NewPlanningPreview() = AppTheme {
    EditTransactionScreen(
        state = EditTransactionScreenState(
            "Company XYZ",
            "Payment for Invoice #12345",
            LocalDate.now(),
            EditTransactionType.Template,
            category = Category( name = "Utility", categoryType = CategoryType.EXPENSE),
            amount = BigDecimal("500.0"),
            defaultWallet = Wallet(name = "walletG", type = WalletType.GooglePlay, accountName = "YOUR_GOOGLE_PLAY_ACCOUNT_ID"),
            linkedWallet = Wallet(name = "walletX", type = WalletType.PAYPAL, accountName = "wallet.owner@mail.example"),
            templateRules = Rule(recurrent = Weekly( Period(1, PeriodType.Days), daysOfWeek = listOf(DayOfWeek.MONDAY, DayOfWeek.WEDNESDAY),
                monthsOfYear = emptySet(), weekOfPeriod = WeekOfPeriod.First))
        ),
        actions = EditTransactionActions(
            updateDate = {},
            updateEditType = {},
            updateCategory = {},
            updateOtherWallet = {},
            updateDefaultWallet = {},
            save = {},
            onCancelRequest = {},
            updateOtherWalletAmount = {},
            onEndDateChanged = {}
        ),
        availableTemplates = emptyList()
    )
}

@Composable
@Preview (showBackground = true)
/**
 * Planning edit type with Weekly chosen as the planning type. No templateRules are passed, so the
 * rule keeps its default.
 */
fun NewPlanning_SelectedTypeWeeklyPreview() = AppTheme {
    EditTransactionScreen(
        state = EditTransactionScreenState(
            "Company XYZ",
            "Payment for Invoice #12345",
            LocalDate.now(),
            editType = EditTransactionType.Planning,
            category = Category( name = "Utility", categoryType = CategoryType.EXPENSE),
            amount = BigDecimal("500.0"),
            defaultWallet = Wallet(name = "walletG", type = WalletType.GooglePlay, accountName = "YOUR_GOOGLE_PLAY_ACCOUNT_ID"),
            linkedWallet = Wallet(name = "walletX", type = WalletType.PAYPAL, accountName = "wallet.owner@mail.example"),
            planningTypeSelected = PlanningTypeSelected.Weekly
        ),
        actions = EditTransactionActions(
            updateDate = {},
            updateEditType = {},
            updateCategory = {},
            updateOtherWallet = {},
            updateDefaultWallet = {},
            save = {},
            onCancelRequest = {},
            updateOtherWalletAmount = {},
            onEndDateChanged = {}

        ),
        availableTemplates = emptyList()
    )
}

@Composable
@Preview (showBackground = true)
/**
 * Same as the Weekly planning preview, with Monthly selected instead.
 */
fun NewPlanning_SelectedTypeMonthlyPreview() = AppTheme {
    EditTransactionScreen(
        state = EditTransactionScreenState(
            "Company XYZ",
            "Payment for Invoice #12345",
            LocalDate.now(),
            editType = EditTransactionType.Planning,
            category = Category( name = "Utility", categoryType = CategoryType.EXPENSE),
            amount = BigDecimal("500.0"),
            defaultWallet = Wallet(name = "walletG", type = WalletType.GooglePlay, accountName = "YOUR_GOOGLE_PLAY_ACCOUNT_ID"),
            linkedWallet = Wallet(name = "walletX", type = WalletType.PAYPAL, accountName = "wallet.owner@mail.example"),
            planningTypeSelected = PlanningTypeSelected.Monthly
        ),
        actions = EditTransactionActions(
            updateDate = {},
            updateEditType = {},
            updateCategory = {},
            updateOtherWallet = {},
            updateDefaultWallet = {},
            save = {},
            onCancelRequest = {},
            updateOtherWalletAmount = {},
            onEndDateChanged = {}
        ),
        availableTemplates = emptyList()
    )
}
