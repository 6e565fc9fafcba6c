/*
 * Renders EditTransactionScreen for a new expense built from fixed values: a category nested under
 * a parent category, an account named from a string resource, today's date and an amount of 850.0.
 * Every callback passed in is an empty lambda, so the screen's actions do nothing.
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
 * stringResource only works during composition, so the sample data is built inside the lambda. The
 * state's amount text "1" is set separately from the transaction's 850.0, and both canTrySave and
 * isAmountValid are true.
 */
internal val EditTransactionExpenseLambda: @Composable () -> Unit = {
  EditTransactionScreen(state = EditTransactionScreenState(null, transaction =
      Transaction(TransactionType.Expense, TransacrtionSource.Simple, name = "Название дохода", description =
    "Some description if needed", category =
    Category(0, "Кабельное телевидение",
        Category(1, "Коммунальные услуги", tranType = TransactionType.Expense),
        TransactionType.Expense), account =
    Account(0, stringResource(R.string.TestMyAccount), 0, R.drawable.walletcyan, Currency(0, "", ""), false),
      date = LocalDate.now(), amount = 850.0),
      originTransfer = null, canTrySave = true, isAmountValid = true, amount = "1", isEdit = false), null,
      callbackFire = {  }, closeScreen = {  }, gotoSubscription =
      {  }, {  }, { _, _ ->  }, { _, _ ->  }, {  })
}
