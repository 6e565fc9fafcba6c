/*
 * Converts between the stored sqlite Transaction row and the domain Transaction. Reading resolves
 * the category and account ids through MappersCache, falls back to DBHelper on a miss, and turns
 * the stored relation id into an optional Debt. Writing validates the domain object first and
 * gathers every missing field into one error list before it builds the row, and it stores the date
 * as the GMT midnight epoch milliseconds.
 */
package com.obvovan.data

import com.prilarix.vers2.sqlite.objects.Transaction
import com.obvovan.domain.Debt
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.TransactionState
import com.obvovan.domain.TransactionType
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

object TransactionMapper {
    fun mapFromEntity(transactionEntity: Transaction): com.obvovan.domain.Transaction {
        // Any id of 0 or below counts as no category.
        val categoryId = if(transactionEntity.categoryId <= 0) null else transactionEntity.categoryId
        val category = categoryId?.let {
            MappersCache.categoriesMap[it]
                ?: if(transactionEntity.source == TransacrtionSource.Transfer.id)
                    null
                else
                    DBHelper.getCategoryById(it.toLong()).also {
                        MappersCache.categoriesMap[it.id] = it
                    }
        }

        val account = MappersCache.accountsMap[transactionEntity.accountId]
            ?: DBHelper.getAccountById(transactionEntity.accountId.toLong()).also {
                MappersCache.accountsMap[it.id] = it
            }

        // A relationArrearId of -1 means the row has no debt; any other value is wrapped in a
        // Debt.
        return com.obvovan.domain.Transaction(
            type = TransactionType.byId(transactionEntity.type),
            source = TransacrtionSource.byId(transactionEntity.source),
            id = transactionEntity.id,
            name = transactionEntity.name,
            description = transactionEntity.description,
            category = category,
            account = account,
            date = transactionEntity.date.mapGmtTimestampToLocalDate(),
            amount = transactionEntity.sum,
            state = TransactionState.from(transactionEntity.available),
            debt = (transactionEntity.relationArrearId.takeIf { it != -1L })?.let { Debt(it) }
        )
    }

    fun mapToEntity(transaction: com.obvovan.domain.Transaction): ValidationResult {
        val errorFields = mutableListOf<ValidationError.Field>()
        // A null name is stored as an empty string, and surrounding whitespace is removed.
        val name = transaction.name?.trim().orEmpty()

        // null.also evaluates to null but records the error, so each missing field adds its own
        // entry and all of them are reported together instead of only the first.
        val accountId = transaction.account?.id
            ?: null.also { errorFields.add(ValidationError.Field.Account) }
        val sum = transaction.amount
            ?: null.also { errorFields.add(ValidationError.Field.Amount) }
        // Transfers skip the category check and store category 0.
        val categoryId = if(transaction.source == TransacrtionSource.Transfer)
            0
        else transaction.category?.id
            ?: null.also { errorFields.add(ValidationError.Field.Category) }

        if(errorFields.isNotEmpty()) {
            return ValidationError(errorFields)
        }

        // The date becomes midnight of that day in GMT, so epoch day n is stored as n × 86,400,000
        // ms whatever the device's zone. The !! operators are reached only when the checks above
        // found both the account and the sum.
        return ValidationCompleted(
            Transaction(
                transaction.description.orEmpty(),
                transaction.type.id,
                categoryId ?: 0,
                LocalDateTime.of(transaction.date, LocalTime.MIDNIGHT)
                    .atZone(ZoneId.of("GMT"))
                    .toInstant()
                    .toEpochMilli(),
                sum!!,
                accountId!!,
                name,
                transaction.source.id
            ).apply {
                // The id is set only for an existing transaction, so a new one keeps the entity's
                // default id.
                transaction.id?.let { id = it }
            }
        )
    }

    sealed class ValidationResult

    class ValidationCompleted(val transaction: Transaction): ValidationResult()

    data class ValidationError(val fields: List<Field>) : ValidationResult() {
        enum class Field : FieldError {
            Account,
            Amount,
            /**
             * This mapper never reports Date, because the date is read without a null check.
             */
            Date,
            Category
        }
    }
}
