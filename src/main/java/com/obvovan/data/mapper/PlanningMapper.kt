/*
 * Converts planned operations between the domain model and the stored PlanningOperation row, in
 * both directions. mapToEntity checks the item type, the start date and the repeat settings. It
 * then passes the payload to TransactionMapper or TransferMapper and flattens the result, plus an
 * encoded repeat rule, into one row. mapFromEntity rebuilds either a Transaction or a Transfer
 * from such a row, resolving categories and accounts through MappersCache before falling back to
 * DBHelper and caching what it loads. Both methods rely on the same source codes 0 and 1 and the
 * same colon-separated rule layout, so a change to one must be mirrored in the other.
 */
package com.obvovan.data.mapper

import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.obvovan.data.DBHelper
import com.obvovan.data.FieldError
import com.obvovan.data.MappersCache
import com.obvovan.data.mapGmtTimestampToLocalDate
import com.obvovan.domain.Account
import com.obvovan.domain.Category
import com.obvovan.domain.ItemType
import com.obvovan.domain.RepeatType
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionItemType
import com.obvovan.domain.TransactionState
import com.obvovan.domain.TransactionType
import com.obvovan.domain.Transfer
import com.obvovan.domain.TransferItemType
import java.time.DayOfWeek
import java.time.LocalDate

object PlanningMapper {
    /**
     * Result of mapToEntity: either a ready row or the list of fields that failed.
     */
    sealed class ValidationResult
    class ValidationCompleted(val planningOperation: PlanningOperation) : ValidationResult()
    data class ValidationError(val fields: List<FieldError>) : ValidationResult() {
        enum class Field : FieldError {
            TransactionType,
            Interval,
            DateShouldNotBeInThePast,
            DayOfWeek,
            DayOfMonth,
        }
    }

    /**
     * Validation stops at the first failing stage: missing item type, then a past date, then all
     * repeat-setting problems reported together. The payload mappers run only after those checks
     * pass, and their field errors are passed through unchanged.
     */
    fun mapToEntity(
        itemType: ItemType?,
        transaction: Transaction?,
        transfer: Transfer?,
        repeatType: RepeatType,
        selectedDaysOfWeek: Set<DayOfWeek>,
        selectedDaysOfMonth: Set<Int>,
        interval: Int,
    ): ValidationResult {
        if (itemType == null) {
            return ValidationError(listOf(ValidationError.Field.TransactionType))
        }

        // The date comes from the transaction, else from the transfer's outgoing leg. With
        // neither, today is used, which always passes the past-date check below.
        val dateForValidation = transaction?.date
            ?: transfer?.transactionFrom?.date
            ?: LocalDate.now()

        // LocalDate compares whole days, so an operation dated today is accepted and one dated
        // yesterday is rejected.
        if (dateForValidation.isBefore(LocalDate.now())) {
            return ValidationError(listOf(ValidationError.Field.DateShouldNotBeInThePast))
        }

        val errors = mutableListOf<ValidationError.Field>()
        // Every repeating type needs a non-zero interval, and weekly and monthly types also need
        // at least one selected day. Problems are collected so several fields can be flagged at
        // once.
        if (repeatType != RepeatType.NoRepeat && interval == 0) {
            errors.add(ValidationError.Field.Interval)
        }
        if (repeatType == RepeatType.Weekly && selectedDaysOfWeek.isEmpty()) {
            errors.add(ValidationError.Field.DayOfWeek)
        }
        if (repeatType == RepeatType.Monthly && selectedDaysOfMonth.isEmpty()) {
            errors.add(ValidationError.Field.DayOfMonth)
        }
        if (errors.isNotEmpty()) {
            return ValidationError(errors)
        }

        // Legacy repeat rule format: "<legacy type>:<comma-separated days>:<interval>"
        val repeatRule = when (repeatType) {
            // No-repeat rows carry no days or interval part, so mapFromEntity later defaults their
            // interval to 1.
            RepeatType.NoRepeat -> "0"
            RepeatType.Daily -> "1::$interval"
            // Sorting makes the string independent of set order. For example, Monday and Wednesday
            // every 2 weeks give "2:1,3:2", because DayOfWeek.value numbers Monday as 1 and
            // Wednesday as 3.
            RepeatType.Weekly -> "2:${selectedDaysOfWeek.sorted().map { it.value }.joinToString(",")}:$interval"
            RepeatType.Monthly -> "6:${selectedDaysOfMonth.sorted().joinToString(",")}:$interval"
            RepeatType.Yearly -> "12::$interval"
        }

        when (itemType) {
            is TransactionItemType -> {
                // The item type and the supplied payload must agree; a missing payload is reported
                // as a TransactionType error.
                if (transaction == null) {
                    return ValidationError(listOf(ValidationError.Field.TransactionType))
                }
                when (val result = TransactionMapper.mapToEntity(transaction)) {
                    is TransactionMapper.ValidationCompleted -> {
                        // Convert transaction to PlanningOperation
                        return ValidationCompleted(PlanningOperation().apply {
                            // Source 0 marks a single-transaction row, which mapFromEntity reads
                            // back through its 0 branch.
                            source = 0
                            type = result.transaction.type
                            name = result.transaction.name
                            sum = result.transaction.sum
                            accountId = result.transaction.accountId
                            categoryId = result.transaction.categoryId
                            description = result.transaction.description
                            date = result.transaction.date
                            this.repeatRule = repeatRule
                        })
                    }

                    is TransactionMapper.ValidationError -> return ValidationError(result.fields)
                }
            }

            is TransferItemType -> {
                if (transfer == null) {
                    return ValidationError(listOf(ValidationError.Field.TransactionType))
                }
                when (val result = TransferMapper.mapToEntity(transfer)) {
                    is TransferMapper.ValidationCompleted -> {
                        // Convert transfer to PlanningOperation
                        return ValidationCompleted(PlanningOperation().apply {
                            // Source 1 with type 2 marks a transfer. The outgoing leg fills sum
                            // and accountId and the incoming leg fills sum2 and accountId2, while
                            // the description and date come from the outgoing leg only.
                            source = 1
                            type = 2
                            name = result.transfer.name
                            sum = result.transactionFrom.sum
                            accountId = result.transactionFrom.accountId
                            sum2 = result.transactionTo.sum
                            accountId2 = result.transactionTo.accountId
                            description = result.transactionFrom.description
                            date = result.transactionFrom.date
                            this.repeatRule = repeatRule
                        })
                    }

                    is TransferMapper.ValidationError -> return ValidationError(result.fields)
                }
            }
        }
        // Reached only when the item type is neither a TransactionItemType nor a TransferItemType,
        // since every branch above returns.
        return ValidationError(listOf(ValidationError.Field.TransactionType))
    }

    /**
     * When changedDate is given, it replaces the stored date on every rebuilt transaction leg.
     */
    fun mapFromEntity(planningOperationEntity: PlanningOperation,
        changedDate: LocalDate?): com.obvovan.domain.PlanningOperation {
        // A category id of 0 means no category. On a cache miss, transfer rows get null without a
        // database read, while other rows load the category and cache it under its own id.
        val category: Category? = planningOperationEntity.categoryId.takeIf { it != 0 }?.let { categoryId ->
            MappersCache.categoriesMap[categoryId]
                ?: if (planningOperationEntity.source == TransacrtionSource.Transfer.id) null
                else DBHelper.getCategoryById(categoryId.toLong()).also {
                    MappersCache.categoriesMap[it.id] = it
                }
        }

        // The primary account is always resolved, with no zero check, and is cached after a
        // database read.
        val account: Account = MappersCache.accountsMap[planningOperationEntity.accountId]
            ?: DBHelper.getAccountById(planningOperationEntity.accountId.toLong())
                .also { MappersCache.accountsMap[it.id] = it }

        // A second account id of 0 yields null; only the transfer branch below uses this account.
        val account2: Account? = planningOperationEntity.accountId2.takeIf { it != 0 }?.let { accountId2 ->
            MappersCache.accountsMap[accountId2]
                ?: DBHelper.getAccountById(accountId2.toLong())
                    .also { MappersCache.accountsMap[it.id] = it }
        }

        var transaction: Transaction? = null
        var transfer: Transfer? = null
        // Source 0 builds a Transaction only for type 1 or 2. Any other type, or any source other
        // than 0 and 1, leaves both transaction and transfer null.
        when (planningOperationEntity.source) {
            0 -> {
                if (planningOperationEntity.type == 1 || planningOperationEntity.type == 2) {
                    transaction = Transaction(
                        type = TransactionType.byId(planningOperationEntity.type),
                        source = TransacrtionSource.byId(planningOperationEntity.source),
                        id = null,
                        name = planningOperationEntity.name,
                        description = planningOperationEntity.description,
                        category = category,
                        account = account,
                        date = changedDate ?: planningOperationEntity.date.mapGmtTimestampToLocalDate(),
                        amount = planningOperationEntity.sum,
                        state = TransactionState.from(planningOperationEntity.available),
                    )
                }
            }

            1 -> {
                // Both legs copy the name, description and availability from the row. The outgoing
                // leg is an expense on account with sum, and the incoming leg is an income on
                // account2 with sum2; neither has a category.
                val transactionFrom = Transaction(
                    type = TransactionType.Expense,
                    source = TransacrtionSource.byId(planningOperationEntity.source),
                    id = null,
                    name = planningOperationEntity.name,
                    description = planningOperationEntity.description,
                    category = null,
                    account = account,
                    date = changedDate ?: planningOperationEntity.date.mapGmtTimestampToLocalDate(),
                    amount = planningOperationEntity.sum,
                    state = TransactionState.from(planningOperationEntity.available),
                )
                val transactionTo = Transaction(
                    type = TransactionType.Income,
                    source = TransacrtionSource.byId(planningOperationEntity.source),
                    id = null,
                    name = planningOperationEntity.name,
                    description = planningOperationEntity.description,
                    category = null,
                    account = account2,
                    date = changedDate ?: planningOperationEntity.date.mapGmtTimestampToLocalDate(),
                    amount = planningOperationEntity.sum2,
                    state = TransactionState.from(planningOperationEntity.available),
                )
                // The transfer itself is always marked Available, whatever state its legs carry.
                transfer = Transfer(
                    id = null,
                    name = planningOperationEntity.name,
                    transactionFrom = transactionFrom,
                    transactionTo = transactionTo,
                    state = TransactionState.Available
                )
            }
        }


        // Splitting "2:1,3:2" gives type 2, days 1 and 3 and interval 2. Splitting "0" gives a
        // single part, so the days are empty and the interval falls back to 1.
        val repeatRule = planningOperationEntity.repeatRule!!.split(":")
        // A missing or non-numeric type part yields NoRepeat.
        val repeatType = repeatRule.getOrNull(0)?.toIntOrNull()?.let { RepeatType.fromLegacy(it) } ?: RepeatType.NoRepeat
        // An empty days part, as in "1::3", splits into one blank entry that toIntOrNull drops,
        // leaving an empty set.
        val selectedDays = repeatRule.getOrNull(1)?.split(",")?.mapNotNull { it.toIntOrNull() }?.toSortedSet() ?: emptySet()

        return com.obvovan.domain.PlanningOperation(
            id = planningOperationEntity.id,
            transaction = transaction,
            transfer = transfer,
            repeatType = repeatType,
            selectedDaysOfWeek = if (repeatType == RepeatType.Weekly) {
                // The same parsed numbers serve as ISO day-of-week values for weekly rules and as
                // days of the month for monthly rules; other types get no selected days.
                selectedDays.map { DayOfWeek.of(it) }.toSortedSet()
            } else {
                emptySet()
            },
            selectedDaysOfMonth = if (repeatType == RepeatType.Monthly) {
                selectedDays
            } else {
                emptySet()
            },
            interval = repeatRule.getOrNull(2)?.toIntOrNull() ?: 1
        )
    }
}
