/*
 * Converts between the planning screen's inputs, the stored PlanningOperation row and the domain
 * PlanningOperation. mapToEntity checks the item type, start date and repeat settings, and encodes
 * the repeat settings as a colon-separated rule string. It then delegates the transaction or
 * transfer part to TransactionMapper or TransferMapper and copies their result into a new row.
 * mapFromEntity goes the other way: it resolves the category and accounts through MappersCache,
 * falling back to DBHelper and filling the cache. It then rebuilds a Transaction or a Transfer
 * depending on source and parses the rule string back into type, days and interval.
 */
package com.obvovan.data

import com.prilarix.vers2.sqlite.objects.PlanningOperation
import com.obvovan.data.PlanningMapper.ValidationError.Field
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

    sealed class ValidationResult
    class ValidationCompleted(val planningOperation: PlanningOperation): ValidationResult()
    /**
     * fields can also hold errors forwarded unchanged from TransactionMapper or TransferMapper,
     * which is why it is typed on FieldError rather than on Field.
     */
    data class ValidationError(val fields: List<FieldError>): ValidationResult() {
        enum class Field: FieldError {
            TransactionType,
            Interval,
            DateShouldNotBeInThePast,
            DayOfWeek,
            DayOfMonth
        }
    }

    /**
     * Checks run in a fixed order and stop early. A missing item type, and then a start date
     * before today, each return a single error on its own; only the interval and day checks are
     * collected together.
     */
    fun mapToEntity(itemType: ItemType?,
                    transaction: Transaction?,
                    transfer: Transfer?,
                    repeatType: RepeatType,
                    selectedDaysOfWeek: Set<DayOfWeek>,
                    selectedDaysOfMonth: Set<Int>,
                    interval: Int): ValidationResult {
        if(itemType == null) return ValidationError(listOf(Field.TransactionType))
        // The start date comes from the transaction, else from the transfer's outgoing side, else
        // today. The check is strict, so today itself passes, and a missing date never fails it.
        val date = transaction?.date ?: transfer?.transactionFrom?.date ?: LocalDate.now()
        if(date.isBefore(LocalDate.now())) return ValidationError(listOf(Field.DateShouldNotBeInThePast))
        val errors = mutableListOf<Field>()
        if(repeatType!= RepeatType.NoRepeat && interval == 0) {
            errors+=Field.Interval
        }
        if(repeatType == RepeatType.Weekly && selectedDaysOfWeek.isEmpty()) {
            errors+=Field.DayOfWeek
        }
        if(repeatType == RepeatType.Monthly && selectedDaysOfMonth.isEmpty()) {
            errors+=Field.DayOfMonth
        }
        if(errors.isNotEmpty()) return ValidationError(errors)
        // The rule is prefix:days:interval, and days are sorted first so the same selection always
        // yields the same string. For example, Weekly with Friday and Monday and interval 2 gives
        // 2:1,5:2, because Monday's ISO value is 1 and Friday's is 5. Daily with interval 3 gives
        // 1::3 with an empty days part, and NoRepeat is just 0.
        val repeatRule = when (repeatType) {
            RepeatType.NoRepeat -> "0"
            RepeatType.Daily -> """1::$interval"""
            RepeatType.Weekly -> """2:${selectedDaysOfWeek
                .sorted()
                .map { it.value }
                .joinToString(",")}:$interval"""
            RepeatType.Monthly -> """6:${selectedDaysOfMonth
                .sorted()
                .joinToString(",")}:$interval"""
            RepeatType.Yearly -> """12::$interval"""
        }
        // A TransactionItemType without a transaction, a TransferItemType without a transfer, or
        // any other item type is all reported as a TransactionType error.
        when(itemType) {
            is TransactionItemType -> {
                        if(transaction == null) return ValidationError(listOf(Field.TransactionType))
                        val transactionValidationResult = TransactionMapper.mapToEntity(transaction)
                        return when(transactionValidationResult) {
                            is TransactionMapper.ValidationCompleted -> {
                                // this.date and this.repeatRule are needed because the local vals
                                // date and repeatRule shadow those properties inside apply. The
                                // row's date comes from the mapped transaction, not from the local
                                // date used for the past-date check.
                                val planningOperation = PlanningOperation().apply {
                                    source = 0
                                    type = transactionValidationResult.transaction.type
                                    name = transactionValidationResult.transaction.name
                                    sum = transactionValidationResult.transaction.sum
                                    accountId = transactionValidationResult.transaction.accountId
                                    categoryId = transactionValidationResult.transaction.categoryId
                                    description = transactionValidationResult.transaction.description
                                    this.date = transactionValidationResult.transaction.date
                                    this.repeatRule = repeatRule
                                }
                                return ValidationCompleted(planningOperation)
                            }
                            is TransactionMapper.ValidationError -> return ValidationError(transactionValidationResult.fields)
                        }
                    }
            is TransferItemType -> {
                if (transfer == null) return ValidationError(listOf(Field.TransactionType))
                val transferValidationResult = TransferMapper.mapToEntity(transfer)
                return when(transferValidationResult) {
                    is TransferMapper.ValidationCompleted -> {
                        // Both legs share one row. The outgoing side fills sum and accountId, and
                        // the incoming side fills sum2 and accountId2; the description and date
                        // come from the outgoing side only.
                        val planningOperation = PlanningOperation().apply {
                            source = 1
                            type = 2
                            name = transferValidationResult.transfer.name
                            sum = transferValidationResult.transactionFrom.sum
                            accountId = transferValidationResult.transactionFrom.accountId
                            sum2 = transferValidationResult.transactionTo.sum
                            accountId2 = transferValidationResult.transactionTo.accountId
                            description = transferValidationResult.transactionFrom.description
                            this.date = transferValidationResult.transactionFrom.date
                            this.repeatRule = repeatRule
                        }
                        ValidationCompleted(planningOperation)
                    }
                    is TransferMapper.ValidationError -> return ValidationError(transferValidationResult.fields)
                }
            }
            else -> return ValidationError(listOf(Field.TransactionType))
        }
    }

    /**
     * changedDate, when given, replaces the stored date on every rebuilt transaction. repeatRule
     * must not be null, or the !! below throws.
     */
    fun mapFromEntity(planningOperationEntity: PlanningOperation, changedDate: LocalDate?): com.obvovan.domain.PlanningOperation {
        // A categoryId of 0 yields no category. On a cache miss, the category is loaded from
        // DBHelper only when source differs from TransacrtionSource.Transfer.id, and the loaded
        // value is cached under its own id.
        val transactionCategory = planningOperationEntity.categoryId.takeIf { it!= 0 }?.let {
            MappersCache.categoriesMap[it] ?: if(planningOperationEntity.source == TransacrtionSource.Transfer.id) null // Получаем категорию для операций
                                                                                  // и не получаем для переводов тут
            else
                DBHelper.getCategoryById(it.toLong()).also {
                    MappersCache.categoriesMap[it.id] = it
                }
        }
        val account1 = MappersCache.accountsMap[planningOperationEntity.accountId] ?: DBHelper.getAccountById(planningOperationEntity.accountId.toLong()).also {
            MappersCache.accountsMap[it.id] = it
        }
        // The second account is resolved only when accountId2 is nonzero, so it stays null for
        // rows that only use the first account.
        val account2 = planningOperationEntity.accountId2.takeIf { it != 0 }?.let{
            MappersCache.accountsMap[it] ?: DBHelper.getAccountById(it.toLong()).also {
                MappersCache.accountsMap[it.id] = it
            }
        }
        // A transaction is rebuilt only for source 0 with type 1 or 2, and a transfer only for
        // source 1. At most one of them is non-null, and both are null for any other combination.
        val transaction: Transaction? = if(planningOperationEntity.source == 0 && planningOperationEntity.type in listOf(1, 2))
            Transaction(
                    type = TransactionType.byId(planningOperationEntity.type),
                    source = TransacrtionSource.byId(planningOperationEntity.source),
                    id = null,
                    name = planningOperationEntity.name,
                    description = planningOperationEntity.description,
                    category = transactionCategory,
                    account = account1,
                    date = changedDate ?: planningOperationEntity.date.mapGmtTimestampToLocalDate(),
                    sum = planningOperationEntity.sum,
                    state = TransactionState.from(planningOperationEntity.available)
            )
                                                else null

        // The row is split back into an Expense leg on account1 with sum and an Income leg on
        // account2 with sum2. Both legs have no category and take their state from available,
        // while the transfer itself is always Available.
        val transfer: Transfer? = if(planningOperationEntity.source == 1)
            Transfer(
                    id = null,
                    name = planningOperationEntity.name,
                    transactionFrom = Transaction(
                            type = TransactionType.Expense,
                            source = TransacrtionSource.byId(planningOperationEntity.source),
                            id = null,
                            name = planningOperationEntity.name,
                            description = planningOperationEntity.description,
                            category = null,
                            account = account1,
                            date = changedDate ?: planningOperationEntity.date.mapGmtTimestampToLocalDate(),
                            sum = planningOperationEntity.sum,
                            state = TransactionState.from(planningOperationEntity.available)
                    ),
                    transactionTo = Transaction(
                            type = TransactionType.Income,
                            source = TransacrtionSource.byId(planningOperationEntity.source),
                            id = null,
                            name = planningOperationEntity.name,
                            description = planningOperationEntity.description,
                            category = null,
                            account = account2,
                            date = changedDate ?: planningOperationEntity.date.mapGmtTimestampToLocalDate(),
                            sum = planningOperationEntity.sum2,
                            state = TransactionState.from(planningOperationEntity.available)
                    ),
                state = TransactionState.Available
            )
        else null
        // Parsing mirrors the encoding in mapToEntity. For 1::3 the parts are 1, an empty string
        // and 3, so the days set is empty and the interval is 3. For 0 only the first part exists,
        // giving no days and the default interval of 1.
        val repeatZone = planningOperationEntity.repeatRule!!.split(":")

        // An unparsable prefix, or one that RepeatType.fromLegacy does not map, falls back to
        // NoRepeat.
        val repeatType = repeatZone.getOrNull(0)?.toIntOrNull()?.let {
            RepeatType.fromLegacy(it) ?: RepeatType.NoRepeat
        } ?: RepeatType.NoRepeat
        // Non-numeric entries, including the empty string from an empty days part, are dropped
        // rather than failing.
        val repeatDays: Set<Int> = repeatZone.getOrNull(1)?.split(",")?.mapNotNull {
            it.toIntOrNull()
        }?.toSortedSet() ?: emptySet()
        // The parsed days go to exactly one of the two day sets, chosen by repeat type. For
        // Weekly, each value goes through DayOfWeek.of, which throws for values outside 1 to 7.
        return com.obvovan.domain.PlanningOperation(
                id = planningOperationEntity.id,
                transaction = transaction,
                transfer = transfer,
                repeatType = repeatType,
                repeatDaysOfWeek = if (repeatType == RepeatType.Weekly) repeatDays.map { DayOfWeek.of(it) }.toSortedSet() else emptySet(),
                repeatDaysOfMonth = if (repeatType == RepeatType.Monthly) repeatDays else emptySet(),
                repeatInterval = repeatZone.getOrNull(2)?.toIntOrNull() ?: 1
        )
    }
}
