/*
 * Renders EditTransactionScreen for a transfer: the state's own transaction is null, and
 * originTransfer carries two Transaction objects on the same account. Every callback is an empty
 * lambda.
 */
package com.obvovan.ui.edit

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obvovan.domain.Account
import com.obvovan.domain.Currency
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionType
import com.obvovan.domain.Transfer
import com.prilarix.R
import java.time.LocalDate

/**
 * The first leg has a resource-based name, today's date and 840.0. The second sets only type,
 * source, account and 850.0, so every other field takes its default. The state's amount text is
 * "1" with both validity flags true.
 */
internal val EditTransactionTransferLambda: @Composable () -> Unit = {
  EditTransactionScreen(state = EditTransactionScreenState(null, null, originTransfer =
      Transfer(0, "Name", Transaction(TransactionType.Expense, TransacrtionSource.Simple,
    name = stringResource(R.string.TestExp5), description = "", account =
    Account(0, stringResource(R.string.TestMyAccount), 0, R.drawable.walletdarkbrown, Currency(0, "", ""), false),
    date = LocalDate.now(), amount = 840.0),
      Transaction(TransactionType.Expense, TransacrtionSource.Simple, account =
    Account(0, stringResource(R.string.TestMyAccount), 0, R.drawable.walletdarkbrown, Currency(0, "", ""), false),
    amount = 850.0)),
      canTrySave = true, isAmountValid = true, amount = "1", isEdit = false), null, callbackFire = {  }, closeScreen =
      {  }, gotoSubscription = {  }, {  }, { _, _ ->  }, { _, _ ->  }, {  })
}
