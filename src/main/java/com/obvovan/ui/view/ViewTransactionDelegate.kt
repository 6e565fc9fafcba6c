/*
 * Builds the read-only rows shown for a saved transaction, transfer, planned operation or
 * template, each loaded by id from DBHelper. prepareData picks a branch by the DataToView subtype,
 * fetches the record and turns it into label/value ListItems through transactionToRows or
 * transferToRows. It wraps those rows and an optional title in a ViewResult. Planning and template
 * records may hold a transfer or a transaction; both get a type row put first, and planning also
 * gets a repeat-rule row at the end, built by the top-level getRepeatRule from localized Textable
 * parts.
 */
package com.obvovan.ui.view

import com.prilarix.R
import com.prilarix.vers2.utils.Utils
import com.obvovan.data.DBHelper
import com.obvovan.domain.ItemType
import com.obvovan.domain.PlanningOperation
import com.obvovan.domain.RepeatType
import com.obvovan.domain.TransactionItemType
import com.obvovan.domain.TransactionType
import com.obvovan.domain.TransferItemType
import com.obvovan.domain.nameResId
import com.obvovan.presentation.DateFormatter
import com.obvovan.presentation.Settings
import com.obvovan.presentation.Textable
import com.obvovan.presentation.nameResId
import com.obvovan.ui.edit.dayNameResId
import com.obvovan.ui.UiHelper

class ViewTransactionDelegate {

    /**
     * The subclass tells the caller which layout produced the rows, but Planning and Template
     * results always use ViewTransactionResult, even when they hold a transfer.
     */
    sealed class ViewResult(
        val name: Textable?,
        val rows: List<ListItem>
    )

    class ViewTransactionResult(
        name: Textable?,
        rows: List<ListItem>
    ) : ViewResult(name, rows)

    class ViewTransferResult(
        name: Textable?,
        rows: List<ListItem>
    ) : ViewResult(name, rows)

    sealed class DataToView
    data class Transaction(val id: Long, val transactionType: TransactionType) : DataToView()
    data class Transfer(val id: Long) : DataToView()
    data class Template(val id: Long) : DataToView()
    data class Planning(val id: Long) : DataToView()

    fun prepareData(dataToView: DataToView): ViewResult {
        return when (dataToView) {
            is Transaction -> {
                // A null or blank name gives a null title rather than an empty one; the same rule
                // is used in every branch below.
                val transaction = DBHelper.getTransactionById(dataToView.id)
                val rows = transactionToRows(transaction)
                ViewTransactionResult(
                    name = transaction.name?.takeIf { it.isNotBlank() }?.let {
                        Textable.plain(it)
                    },
                    rows = rows,
                )
            }

            is Transfer -> {
                val transfer = DBHelper.getTransferById(dataToView.id)
                ViewTransferResult(
                    name = transfer.name?.takeIf { it.isNotBlank() }?.let {
                        Textable.plain(it)
                    },
                    rows = transferToRows(transfer)
                )
            }

            is Planning -> {
                val planning = DBHelper.getPlanningById(dataToView.id)
                val rows: MutableList<ListItem> = mutableListOf()
                // A transfer takes precedence over a plain transaction
                rows += planning.transfer?.let { transferToRows(it) } ?: planning.transaction?.let {
                    transactionToRows(it)
                } ?: emptyList()

                // The type is chosen with the same transfer-first order as the rows above, so the
                // label matches the rows. It is inserted at index 0, so it appears before the Name
                // or Accounts row.
                val type: ItemType? = if (planning.transfer != null) {
                    TransferItemType
                } else if (planning.transaction != null) {
                    // The else-if has just seen a non-null transaction; the !! reads the property
                    // again.
                    TransactionItemType(planning.transaction!!.type)
                } else null
                if (type != null) {
                    rows.add(
                        0,
                        ListItem.BaseNameValue(
                            name = Textable.fromResource(R.string.transaction_type),
                            value = Textable.fromResource(type.nameResId()),
                        )
                    )
                }
                // The title prefers the transaction's name and falls back to the transfer's
                // source-side name. For example, a planning holding only a transfer whose source
                // transaction is named "Rent" gets the title "Rent". The repeat row is appended
                // last. getRepeatRule is given only the id, so its default parameter loads the
                // planning from the database a second time.
                ViewTransactionResult(
                    name = planning.transaction?.name?.takeIf { it.isNotBlank() }?.let {
                        Textable.plain(it)
                    } ?: planning.transfer?.transactionFrom?.name?.takeIf { it.isNotBlank() }?.let {
                        Textable.plain(it)
                    },
                    rows = rows + ListItem.BaseNameValue(
                        name = Textable.fromResource(R.string.Repeatable),
                        value = getRepeatRule(dataToView.id),
                    ),
                )
            }

            is Template -> {
                val template = DBHelper.getTemplateById(dataToView.id)
                val rows: MutableList<ListItem> = mutableListOf()
                // A transfer takes precedence over a plain transaction
                rows += template.transfer?.let { transferToRows(it, addDate = false) } ?: template.transaction?.let {
                    transactionToRows(it, addDate = false)
                } ?: emptyList()

                val type: ItemType? = if (template.transfer != null) {
                    TransferItemType
                } else if (template.transaction != null) {
                    TransactionItemType(template.transaction!!.type)
                } else null
                if (type != null) {
                    rows.add(
                        0,
                        ListItem.BaseNameValue(
                            name = Textable.fromResource(R.string.transaction_type),
                            value = Textable.fromResource(type.nameResId()),
                        )
                    )
                }
                ViewTransactionResult(
                    name = template.transaction?.name?.takeIf { it.isNotBlank() }
                        ?.let { Textable.plain(it) }
                        ?: template.transfer?.transactionFrom?.name?.takeIf { it.isNotBlank() }?.let {
                            Textable.plain(it)
                        },
                    rows = rows,
                )
            }
        }
    }

    /**
     * The rows come out in this order: Name, Account, Summa, Category, Date, Description. Name
     * appears only when the hide setting is off and the name is non-blank. Date appears only when
     * addDate is true, and Description only when it is non-blank. A null account or category still
     * yields its row, with an empty value.
     */
    private fun transactionToRows(
        data: com.obvovan.domain.Transaction,
        addDate: Boolean = true
    ): List<ListItem.BaseNameValue> {
        val rows = mutableListOf<ListItem.BaseNameValue>()
        if (!Settings.HideNameFieldForTransaction.get()) {
            if (!data.name.isNullOrBlank()) {
                rows.add(
                    ListItem.BaseNameValue(
                        name = Textable.fromResource(R.string.Name),
                        value = Textable.plain(data.name!!),
                    )
                )
            }
        }
        rows.add(
            ListItem.BaseNameValue(
                name = Textable.fromResource(R.string.Account),
                value = Textable.plain(data.account?.name ?: ""),
                nameIcon = data.account?.iconResId,
            )
        )
        // The value is the formatted amount, a space, then the account's currency symbol. A
        // missing account or currency therefore leaves the value ending in a space.
        rows.add(
            ListItem.BaseNameValue(
                name = Textable.fromResource(R.string.Summa),
                value = Textable.plain("${Utils.getDecimalFormat3Char().format(data.amount)} ${data.account?.currency?.symbol ?: ""}"),
            )
        )
        // A null category passes an empty full name to UiHelper.fullCategoryNameToDisplay.
        rows.add(
            ListItem.BaseNameValue(
                name = Textable.fromResource(R.string.Category),
                value = Textable.plain(UiHelper.fullCategoryNameToDisplay(data.category?.fullName ?: "")),
            )
        )
        if (addDate) {
            rows.add(
                ListItem.BaseNameValue(
                    name = Textable.fromResource(R.string.Date),
                    value = Textable.plain(DateFormatter.format(data.date, withTime = false)),
                )
            )
        }
        if (!data.description.isNullOrBlank()) {
            rows.add(
                ListItem.BaseNameValue(
                    name = Textable.fromResource(R.string.Description),
                    value = Textable.plain(data.description!!),
                )
            )
        }
        return rows
    }

    /**
     * Source and destination share each two-column row: the left column holds transactionFrom and
     * the right holds transactionTo. Both sides are dereferenced with !!, so a transfer lacking
     * either side throws NullPointerException. The date and description come only from the source
     * side.
     */
    private fun transferToRows(data: com.obvovan.domain.Transfer, addDate: Boolean = true): List<ListItem> {
        val rows = mutableListOf<ListItem>()
        rows.add(
            ListItem.TwoColumnNameValue(
                name = Textable.fromResource(R.string.AccountsTitle),
                value = Textable.plain(data.transactionFrom?.account?.name ?: ""),
                name2 = null,
                value2 = Textable.plain(data.transactionTo?.account?.name ?: ""),
                nameIcon = data.transactionFrom?.account?.iconResId,
                nameIcon2 = data.transactionTo?.account?.iconResId,
            )
        )
        // Each side is formatted with its own account's currency symbol. A cross-currency transfer
        // therefore shows two different amounts and two different symbols.
        rows.add(
            ListItem.TwoColumnNameValue(
                name = Textable.fromResource(R.string.Summa),
                value = Textable.plain("${Utils.getDecimalFormat3Char().format(data.transactionFrom!!.amount)} ${data.transactionFrom!!.account?.currency?.symbol ?: ""}"),
                name2 = null,
                value2 = Textable.plain("${Utils.getDecimalFormat3Char().format(data.transactionTo!!.amount)} ${data.transactionTo!!.account?.currency?.symbol ?: ""}"),
            )
        )
        // Only transactionFrom's date is shown; the destination's date is not read.
        if (addDate) {
            rows.add(
                ListItem.BaseNameValue(
                    name = Textable.fromResource(R.string.Date),
                    value = Textable.plain(DateFormatter.format(data.transactionFrom!!.date, withTime = false)),
                )
            )
        }
        // The row appears only when the source-side description is non-blank; the destination
        // description is ignored.
        if (!data.transactionFrom!!.description.isNullOrBlank()) {
            rows.add(
                ListItem.BaseNameValue(
                    name = Textable.fromResource(R.string.Description),
                    value = Textable.plain(data.transactionFrom!!.description!!),
                )
            )
        }
        return rows
    }
}

/**
 * The planning parameter defaults to a fresh load by id, so callers that already hold the record
 * can pass it and skip the query. Every type except NoRepeat ends with a newline and the interval
 * part, e.g. interval 2 gives "<repeat_interval>: 2".
 */
fun getRepeatRule(planningId: Long, planning: PlanningOperation = DBHelper.getPlanningById(planningId)): Textable {
    // Each pair of parts is joined as "<first><separator><second>" via two_arguments_with_separator
    val intervalString = Textable.fromResource(
        R.string.two_arguments_with_separator,
        Textable.fromResource(R.string.repeat_interval), ": ", planning.interval.toString()
    )

    // The when covers every RepeatType, so adding a new value makes this expression fail to
    // compile until it is handled.
    val repeatRuleString = when (planning.repeatType) {
        RepeatType.NoRepeat -> Textable.fromResource(planning.repeatType.nameResId())
        RepeatType.Daily -> Textable.fromResource(
            R.string.two_arguments_with_separator,
            Textable.fromResource(planning.repeatType.nameResId()), "\n", intervalString
        )
        // The selected days are folded left to right into nested separator Textables. Monday then
        // Wednesday become "Monday-name, Wednesday-name" in the order the set iterates. An empty
        // selection leaves days null and shows "---".
        RepeatType.Weekly -> {
            var days: Textable? = null
            planning.selectedDaysOfWeek.forEach {
                if (days == null)
                    days = Textable.fromResource(dayNameResId(it))
                else
                    days = Textable.fromResource(
                        R.string.two_arguments_with_separator,
                        days!!, ", ", Textable.fromResource(dayNameResId(it))
                    )
            }
            val rule = Textable.fromResource(
                R.string.two_arguments_with_separator,
                Textable.fromResource(planning.repeatType.nameResId()), ": ", days ?: Textable.plain("---")
            )
            Textable.fromResource(R.string.two_arguments_with_separator, rule, "\n", intervalString)
        }
        // The day numbers are joined as plain text, e.g. 1 and 15 give "1, 15". An empty selection
        // has no "---" fallback, so the rule ends right after ": ".
        RepeatType.Monthly -> {
            val rule = Textable.fromResource(
                R.string.two_arguments_with_separator,
                Textable.fromResource(planning.repeatType.nameResId()), ": ",
                planning.selectedDaysOfMonth.joinToString(", ") { it.toString() }
            )
            Textable.fromResource(R.string.two_arguments_with_separator, rule, "\n", intervalString)
        }
        // Like Daily, Yearly shows only the type name and the interval, with no selected days.
        RepeatType.Yearly -> Textable.fromResource(
            R.string.two_arguments_with_separator,
            Textable.fromResource(planning.repeatType.nameResId()), "\n", intervalString
        )
    }

    return repeatRuleString
}
