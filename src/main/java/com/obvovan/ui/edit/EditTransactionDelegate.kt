/*
 * Builds the first, unsaved transaction or transfer shown by the edit screen, using navigation
 * arguments read from a SavedStateHandle. An item-to-create argument chooses between a single
 * transaction and a transfer. A planned operation with its scheduled occurrence, a pattern, or an
 * existing record to copy is then loaded from DataSource to prefill name, description, amount,
 * date, category and accounts. When that argument is missing, the caller's itemType picks a blank
 * item instead. Every account that is still unset falls back to an accountId argument and then to
 * the default account, looked up fresh on each call.
 */
package com.obvovan.ui.edit

import androidx.lifecycle.SavedStateHandle

import com.prilarix.vers2.sqlite.DataSource
import com.prilarix.vers2.sqlite.DataSourceAccountsCover
import com.prilarix.vers2.sqlite.objects.PatternOperation
import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.prilarix.vers2.sqlite.objects.SoonestOperation
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.sqlite.objects.Transfer
import com.obvovan.data.DBHelper
import com.obvovan.data.mapGmtTimestampToLocalDate
import com.obvovan.data.mapper.AccountMapper
import com.obvovan.domain.Account
import com.obvovan.domain.Category
import com.obvovan.domain.ItemType
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.TransactionItemType
import com.obvovan.domain.TransactionType
import com.obvovan.domain.TransferItemType
import com.obvovan.domain.Transaction as CoreTransaction
import com.obvovan.domain.Transfer as CoreTransfer

import java.time.LocalDate

class EditTransactionDelegate() {

    /**
     * At most one of transaction and transfer is non-null. Both are null only when neither the
     * item-to-create argument nor itemType picks a kind. soonestOperation is set only when the
     * item is built from a planning record plus its scheduled occurrence, so the caller can tell
     * which occurrence the new item fulfils.
     */
    class Result(
        val transaction: CoreTransaction?,
        val transfer: CoreTransfer?,
        val soonestOperation: SoonestOperation?,
    )


    /**
     * The item-to-create argument takes precedence, and itemType is consulted only when that
     * argument is absent. Inside either argument branch the source is picked in a fixed order: the
     * planning and soonest pair first, then the pattern, then the copy. For example, if both
     * patternId and copyTransactionId are set, only the pattern is used.
     */
    fun createDefaultTransactionByArguments(
        savedStateHandle: SavedStateHandle,
        itemType: ItemType? = null,
    ): Result {
        /**
         * -1 is treated as "no id", so a stored -1L and a missing key both become null. For
         * example, planningId = -1L with soonestId = 5L skips the planning branch.
         */
        val planningId =
            (savedStateHandle.get<Long>("planningId"))?.takeIf { it != -1L }
        val soonestId = (savedStateHandle.get<Long>("soonestId"))?.takeIf { it != -1L }
        val patternId = (savedStateHandle.get<Long>("patternId"))?.takeIf { it != -1L }
        val copyTransactionId =
            (savedStateHandle.get<Long>("copyTransactionId"))?.takeIf { it != -1L }
        val accountId = (savedStateHandle.get<Long>("accountId"))?.takeIf { it != -1L }
        /**
         * When this is null the first when does nothing, and control moves on to the itemType
         * fallback.
         */
        val itemToCreate =
            savedStateHandle.get<EditTransactionFragment.ItemToCreate>("KEY_ITEM_TO_CREATE")
        /**
         * Read only by the single-transaction branch, where a null value makes the new transaction
         * an Expense.
         */
        val transactionType =
            savedStateHandle.get<TransactionType>("KEY_TRANSACTION_TYPE")


        when (itemToCreate) {
            EditTransactionFragment.ItemToCreate.Transaction -> {
                var category: Category? = null
                var account: Account? = null
                var name: String? = null
                var completingDate: LocalDate? = null
                var description: String? = null
                var sum: Double? = null
                var soonestOperation: SoonestOperation? = null

                // Both ids are required. A planningId without a soonestId falls through to the
                // pattern and copy checks. Every field comes from the plan except the date, which
                // is taken from the scheduled occurrence.
                if (planningId != null && soonestId != null) {
                    val planningRec =
                        DataSource.getInstance()
                            .getRecordById("table_planning", planningId) as PlanningOperation
                    val soonestRec =
                        DataSource.getInstance()
                            .getRecordById("table_soonest", soonestId) as SoonestOperation

                    // A category or account is taken from the record only if DataSource still
                    // reports it available. Otherwise it stays null, so the account can fall back
                    // below and the category is left for the user.
                    if (DataSource.getInstance().isAvailableCategory(planningRec.categoryId.toLong()))
                        category = DBHelper.getCategoryById(planningRec.categoryId)
                    if (DataSource.getInstance().isAvailablePurse(planningRec.accountId.toLong()))
                        account = DBHelper.getAccountById(planningRec.accountId)

                    name = planningRec.name
                    description = planningRec.description
                    // The occurrence's dateModified is converted from a GMT timestamp to a
                    // LocalDate, so the new transaction is dated on that occurrence's day and not
                    // today.
                    completingDate = mapGmtTimestampToLocalDate(soonestRec.dateModified)
                    sum = planningRec.sum
                    soonestOperation = soonestRec

                } else if (patternId != null) {
                    val patternRec =
                        DataSource.getInstance()
                            .getRecordById("table_patterns", patternId) as PatternOperation

                    if (DataSource.getInstance().isAvailableCategory(patternRec.categoryId.toLong()))
                        category = DBHelper.getCategoryById(patternRec.categoryId)
                    if (DataSource.getInstance().isAvailablePurse(patternRec.accountId.toLong()))
                        account = DBHelper.getAccountById(patternRec.accountId)

                    name = patternRec.name
                    description = patternRec.description
                    sum = patternRec.sum
                } else if (copyTransactionId != null) {
                    val transactionRec =
                        DataSource.getInstance()
                            .getRecordById("table_transactions", copyTransactionId) as Transaction

                    if (DataSource.getInstance().isAvailableCategory(transactionRec.categoryId.toLong()))
                        category = DBHelper.getCategoryById(transactionRec.categoryId)
                    if (DataSource.getInstance().isAvailablePurse(transactionRec.accountId.toLong()))
                        account = DBHelper.getAccountById(transactionRec.accountId)

                    name = transactionRec.name
                    description = transactionRec.description
                    sum = transactionRec.sum
                }


                // The accountId argument is used only when the source record gave no available
                // account. getDefaultAccount comes after it, and the result can still be null when
                // no active default account exists.
                if (account == null && accountId != null)
                    account = DBHelper.getAccountById(accountId)

                // Amount priority is the record's sum, then the "summa" argument, then null.
                // Source is always Simple here, even when the item comes from a plan or a pattern.
                val newTransaction =
                    CoreTransaction(
                        type = transactionType ?: TransactionType.Expense,
                        source = TransacrtionSource.Simple,
                        name = name,
                        description = description,
                        category = category,
                        account = account ?: getDefaultAccount(),
                        date = completingDate ?: LocalDate.now(),
                        amount = sum ?: ((savedStateHandle.get<Double>("summa")) ?: null)
                    )

                return Result(
                    transaction = newTransaction,
                    transfer = null,
                    soonestOperation = soonestOperation
                )
            }

            // A transfer is two linked transactions: an Expense leg from accountFrom for sum and
            // an Income leg into accountTo for sum2. Keeping two amounts lets the legs differ.
            EditTransactionFragment.ItemToCreate.Transfer -> {
                var accountFrom: Account? = null
                var accountTo: Account? = null
                var sum: Double? = null
                var sum2: Double? = null
                var completingDate: LocalDate? = null
                var description: String? = null
                var name: String? = null
                var soonestOperation: SoonestOperation? = null


                if (planningId != null && soonestId != null) {
                    val planningRec =
                        DataSource.getInstance()
                            .getRecordById("table_planning", planningId) as PlanningOperation
                    val soonestRec =
                        DataSource.getInstance()
                            .getRecordById("table_soonest", soonestId) as SoonestOperation


                    name = planningRec.name
                    // accountId on the planning record is the source account and accountId2 is the
                    // destination.
                    if (DataSource.getInstance().isAvailablePurse(planningRec.accountId.toLong()))
                        accountFrom = DBHelper.getAccountById(planningRec.accountId)
                    if (DataSource.getInstance().isAvailablePurse(planningRec.accountId2.toLong()))
                        accountTo = DBHelper.getAccountById(planningRec.accountId2)

                    sum = planningRec.sum
                    sum2 = planningRec.sum2
                    completingDate = mapGmtTimestampToLocalDate(soonestRec.dateModified)
                    description = planningRec.description
                    soonestOperation = soonestRec
                } else if (patternId != null) {
                    val patternRec =
                        DataSource.getInstance()
                            .getRecordById("table_patterns", patternId) as PatternOperation


                    name = patternRec.name
                    if (DataSource.getInstance().isAvailablePurse(patternRec.accountId.toLong()))
                        accountFrom = DBHelper.getAccountById(patternRec.accountId)
                    if (DataSource.getInstance().isAvailablePurse(patternRec.accountId2.toLong()))
                        accountTo = DBHelper.getAccountById(patternRec.accountId2)

                    sum = patternRec.sum
                    sum2 = patternRec.sum2
                    description = patternRec.description

                } else if (copyTransactionId != null) {
                    val transferRec =
                        DataSource.getInstance()
                            .getRecordById("table_transfer", copyTransactionId) as Transfer
                    val transactionFrom =
                        DataSource.getInstance()
                            .getRecordById(
                                "table_transactions",
                                transferRec.transactionIdFrom
                            ) as Transaction
                    val transactionTo =
                        DataSource.getInstance()
                            .getRecordById(
                                "table_transactions",
                                transferRec.transactionIdTo
                            ) as Transaction

                    name = transferRec.name
                    if (DataSource.getInstance().isAvailablePurse(transactionFrom.accountId.toLong()))
                        accountFrom = DBHelper.getAccountById(transactionFrom.accountId)
                    if (DataSource.getInstance().isAvailablePurse(transactionTo.accountId.toLong()))
                        accountTo = DBHelper.getAccountById(transactionTo.accountId)

                    sum = transactionFrom.sum
                    sum2 = transactionTo.sum
                    description = transactionFrom.description
                }


                // Only the outgoing account gets the accountId and default-account fallbacks.
                // accountTo stays null when the record gave no available destination.
                if (accountFrom == null && accountId != null)
                    accountFrom = DBHelper.getAccountById(accountId)

                val newTransactionFrom =
                    CoreTransaction(
                        type = TransactionType.Expense,
                        source = TransacrtionSource.Transfer,
                        name = name,
                        description = description,
                        account = accountFrom ?: getDefaultAccount(),
                        date = completingDate ?: LocalDate.now(),
                        amount = sum ?: savedStateHandle.get<Double>("summa")
                    )

                // The incoming leg has no description and no "summa" fallback, so its amount is
                // null unless a plan, pattern or copy supplied sum2.
                val newTransactionTo =
                    CoreTransaction(
                        type = TransactionType.Income,
                        source = TransacrtionSource.Transfer,
                        name = name,
                        account = accountTo,
                        date = completingDate ?: LocalDate.now(),
                        amount = sum2
                    )

                val newTransfer = CoreTransfer(
                    name = name,
                    transactionFrom = newTransactionFrom,
                    transactionTo = newTransactionTo,
                )

                return Result(
                    transaction = null, transfer = newTransfer,
                    soonestOperation = soonestOperation
                )
            }

            // Nothing is built here, so execution continues to the itemType fallback.
            null -> {}
        }


        /**
         * This runs only when no item-to-create argument exists. It builds a blank item dated
         * today on the default account, and ignores all the id arguments except through the
         * default lookup.
         */
        when (itemType) {
            is TransactionItemType -> {
                val newTransaction =
                    CoreTransaction(
                        type = itemType.transactionType,
                        source = TransacrtionSource.Simple,
                        name = null,
                        description = null,
                        category = null,
                        account = getDefaultAccount(),
                        date = LocalDate.now(),
                        amount = null
                    )

                return Result(transaction = newTransaction, transfer = null, soonestOperation = null)
            }

            // TransferItemType is matched by equality without "is", unlike the type check above.
            // The incoming leg's account and both amounts are left null for the user to fill in.
            TransferItemType -> {
                val newTransactionFrom =
                    CoreTransaction(
                        type = TransactionType.Expense,
                        source = TransacrtionSource.Transfer,
                        name = null,
                        description = null,
                        account = getDefaultAccount(),
                        date = LocalDate.now(),
                        amount = null
                    )

                val newTransactionTo =
                    CoreTransaction(
                        type = TransactionType.Income,
                        source = TransacrtionSource.Transfer,
                        name = null,
                        account = null,
                        date = LocalDate.now(),
                        amount = null
                    )

                val newTransfer = CoreTransfer(
                    name = null,
                    transactionFrom = newTransactionFrom,
                    transactionTo = newTransactionTo,
                )

                return Result(transaction = null, transfer = newTransfer, soonestOperation = null)
            }


            null -> {
            }
        }

        /**
         * Reached only when both the item-to-create argument and itemType are null, giving a
         * Result with all three fields null.
         */
        return Result(transaction = null, transfer = null, soonestOperation = null)
    }


    /**
     * Queries active accounts ("active = 1") and picks the first entity whose isDefault is 1, then
     * maps it to a domain Account. The safe cast skips elements of any other type. The result is
     * null when the list is empty or no account is flagged default. Each call runs a new query, so
     * one builder call may query up to twice.
     */
    private fun getDefaultAccount(): Account? {
        return DataSourceAccountsCover().getAllAccounts(
            "active = 1",
            false
        )
            .firstOrNull { (it as? com.prilarix.vers2.sqlite.objects.Account)?.isDefault == 1 }
            ?.let {
                AccountMapper.mapFromEntity(it as com.prilarix.vers2.sqlite.objects.Account)
            }
    }
}
