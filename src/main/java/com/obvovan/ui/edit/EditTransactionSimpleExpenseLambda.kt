/*
 * Renders EditTransactionScreen for a new simple expense dated today with an amount of 840.0. Its
 * name, category and account name come from string resources, and every callback is a no-op.
 */
package com.obvovan.ui.edit

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obvovan.domain.Account
import com.obvovan.domain.Category
import com.obvovan.domain.Currency
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionType
import com.prilarix.R
import java.time.LocalDate

/**
 * Transaction is built positionally here: type, source, 0L, name, empty description, a category
 * with a null parent, account, date and amount. isEdit = false keeps the state in the new-entry
 * form.
 */
internal val EditTransactionSimpleExpenseLambda: @Composable () -> Unit = {
  EditTransactionScreen(state = EditTransactionScreenState(null, transaction =
      Transaction(TransactionType.Expense, TransacrtionSource.Simple, 0L,
    stringResource(R.string.TestExp5), "",
    Category(0, stringResource(R.string.TestExpCatTransport), null, TransactionType.Expense),
    Account(0, stringResource(R.string.TestMyAccount), 0, R.drawable.walletdarkbrown, Currency(0, "", ""), false),
    LocalDate.now(), 840.0), originTransfer = null, canTrySave = true, isAmountValid = true, amount = "1",
      isEdit = false), null, callbackFire = {  },
    closeScreen = {  }, gotoSubscription = {  }, {  }, { _, _ ->  }, { _, _ ->  }, {  })
}
