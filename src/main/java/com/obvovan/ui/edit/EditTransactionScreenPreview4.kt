/*
 * Renders EditTransactionScreen in a 320 by 640 dp preview for adding a repeating expense. It
 * builds the same sample transaction as EditTransactionScreenPreview3 from string resources. Its
 * state has isAddingRepeat true and a weekly repeat on Wednesday through selectedWeekDays instead
 * of repeatDate. The screen is then shown with empty callbacks.
 */
package com.obvovan.ui.edit

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview

import com.prilarix.R
import com.obvovan.domain.Account
import com.obvovan.domain.Category
import com.obvovan.domain.Currency
import com.obvovan.domain.RepeatType
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionItemType
import com.obvovan.domain.TransactionType

import java.time.DayOfWeek
import java.time.LocalDate

@Preview(showBackground = true, showSystemUi = false, widthDp = 320, heightDp = 640)
@Composable
fun EditTransactionScreenPreview4() {
    // date is LocalDate.now(), so the rendered date follows the day the preview is drawn.
    var transaction = Transaction(
        type = TransactionType.Expense,

        transacrtionSource = TransacrtionSource.Simple,
        0L,
        stringResource(R.string.TestExp5),
        "",
        category = Category(
            0,
            type = TransactionType.Expense,
            name = stringResource(R.string.TestExpCatTransport)
        ),
        account = Account(
            0,
            keyName = stringResource(R.string.TestMyAccount),
            0,
            R.drawable.walletdarkbrown,
            Currency(0, "", ""),
            false
        ),
        date = LocalDate.now(),
        amount = 840.0
    )
    // repeatEndValue is the string "1" and repeatEndDate is false. Fields left out, such as
    // repeatDate, take EditTransactionScreenState's defaults.
    val state = EditTransactionScreenState(
        transactions = null,
        transaction = transaction,
        categories = null,
        isAddingTransaction = true,
        isAddingRepeat = true,
        isInPreview = true,
        selectedItemType = TransactionItemType(TransactionType.Expense),
        repeatType = RepeatType.Weekly,
        selectedWeekDays = setOf(DayOfWeek.WEDNESDAY),
        repeatEndValue = "1",
        repeatEndDate = false
    )
    // null is passed by position as the second argument, and the no-op handlers keep the preview
    // static.
    EditTransactionScreen(
        state = state,
        null,
        onSetDrawerScreen = {},
        onChangeItemType = {},
        onUpdateRepeatDate = {},
        onUpdateRepeatType = {},
        onUpdateRepeatEndType = { _, _ -> },
        onUpdateRepeatEndValue = { _, _ -> },
        titleEdit = {}
    )
}
