/*
 * Renders EditTransactionScreen in a 320 by 640 dp preview for adding an expense. A sample
 * Transaction is built from string resources and wrapped in an EditTransactionScreenState, which
 * sets a monthly repeat on days 1 and 7 while isAddingRepeat is false. That state is passed to the
 * screen along with empty callbacks.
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

import java.time.LocalDate

@Preview(showBackground = true, showSystemUi = false, widthDp = 320, heightDp = 640)
@Composable
fun EditTransactionScreenPreview3() {

    // The unnamed arguments compile only because the named ones before them sit at their own
    // positions, so reordering Transaction's constructor parameters breaks this call.
    // stringResource needs a composition, which is why the transaction is built inside this
    // composable.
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
    val state = EditTransactionScreenState(
        transactions = null,
        transaction = transaction,
        categories = null,
        isAddingTransaction = true,
        isAddingRepeat = false,
        isInPreview = true,
        selectedItemType = TransactionItemType(TransactionType.Expense),
        repeatType = RepeatType.Monthly,
        repeatDate = setOf(1, 7),
        repeatEndValue = "1",
        repeatEndDate = false
    )
    // Every handler is a no-op, so taps in the interactive preview change no state.
    EditTransactionScreen(
        state = state,
        null,
        onSetDrawerScreen = {},
        onChangeItemType = {},
        onUpdateRepeatDate = {},
        onUpdateRepeatType = {},
        onUpdateRepeatEndType = { _, _ -> },
        onUpdateRepeatEndValue = { _, _ -> },
        titleEdit = {})
}
