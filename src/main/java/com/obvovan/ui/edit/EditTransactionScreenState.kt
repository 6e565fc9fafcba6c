package com.obvovan.ui.edit

import android.net.Uri
import com.prilarix.R
import com.obvovan.data.FieldError
import com.obvovan.domain.ItemType
import com.obvovan.domain.RepeatType
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionType
import com.obvovan.domain.Transfer
import com.obvovan.presentation.Textable
import java.math.BigDecimal
import java.time.DayOfWeek

/**
 * What the edit screen shows, built by EditTransactionViewModel. The texts of the amount and
 * description fields and the title follow the edited item unless the view model sets them
 * (an amount typed that does not parse is kept as typed).
 */
data class EditTransactionScreenState(
    val image: Uri? = null,
    val transaction: Transaction? = null,
    val transfer: Transfer? = null,
    val validationErrorFields: List<FieldError>? = null,
    val clearFocus: Boolean = false,
    val removeSoonestButtonIsVisible: Boolean = false,
    val displayFastFlowOnTopBar: Boolean = false,
    val requestInitialFocusOnName: Boolean = false,
    val hideNameField: Boolean = false,
    val autocomplete: Boolean = false,
    val isPremium: Boolean = false,
    val suggestedNames: List<String> = emptyList(),
    val suggestedDescriptions: List<String> = emptyList(),
    val isTemplate: Boolean = false,
    val isPlanning: Boolean = false,
    val deleteButtonIsVisible: Boolean = false,
    val selectedItemType: ItemType? = null,
    val selectedRepeatType: RepeatType = RepeatType.NoRepeat,
    val selectedDaysOfWeek: Set<DayOfWeek> = emptySet(),
    val selectedDaysOfMonth: Set<Int> = emptySet(),
    val interval: String = "1",
    val lockTop3ItemsOnly: Boolean = false,
    val amount: String = amountText(transaction?.amount ?: transfer?.transactionFrom?.amount),
    val amount2: String = amountText(transfer?.transactionTo?.amount),
    val description: String = transaction?.description ?: transfer?.transactionFrom?.description ?: "",
    val title: Textable = Textable.fromResource(
        when {
            isTemplate -> R.string.DefaultPatternName
            isPlanning -> R.string.DefaultPlanningName
            transaction?.type == TransactionType.Income -> R.string.DefaultIncomeName
            transaction != null -> R.string.DefaultExpenseName
            else -> R.string.DefaultTransferName
        }
    ),
)

/**
 * The amount as it is typed: no trailing ".0" and no exponent (12.0 gives "12", 1.5 gives "1.5");
 * no amount gives an empty text.
 */
private fun amountText(amount: Double?): String =
    amount?.let { BigDecimal(it.toString()).stripTrailingZeros().toPlainString() } ?: ""
