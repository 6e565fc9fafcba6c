/*
 * Converts between template rows stored as PatternOperation and the domain Template, which holds
 * either one Transaction or a Transfer. mapToEntity validates through TransactionMapper or
 * TransferMapper, then copies their entity fields into a new PatternOperation, passing their field
 * errors on unchanged. mapFromEntity resolves category and account ids through the shared
 * MappersCache maps, loading misses from DBHelper and caching them. The stored source value
 * decides whether a row comes back as a transfer or a transaction.
 */
package com.obvovan.data.mapper

import com.prilarix.vers2.sqlite.objects.PatternOperation
import com.obvovan.data.DBHelper
import com.obvovan.data.FieldError
import com.obvovan.data.MappersCache
import com.obvovan.data.mapper.TemplateMapper.ValidationError.Field
import com.obvovan.domain.ItemType
import com.obvovan.domain.Template
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionItemType
import com.obvovan.domain.TransactionState
import com.obvovan.domain.TransactionType
import com.obvovan.domain.Transfer
import com.obvovan.domain.TransferItemType

object TemplateMapper {
    /**
     * The item type picks which input is read; the other is ignored. A null type, any other type,
     * or a null input for the chosen kind returns a ValidationError naming only
     * Field.TransactionType, and that return leaves the whole function.
     */
    fun mapToEntity(
        itemType: ItemType?,
        transaction: Transaction?,
        transfer: Transfer?
    ): ValidationResult {
        return when (itemType) {
            null -> ValidationError(listOf(Field.TransactionType))
            is TransactionItemType -> {
                if (transaction == null) return ValidationError(listOf(Field.TransactionType))
                val tr = TransactionMapper.mapToEntity(transaction)
                when (tr) {
                    is TransactionMapper.ValidationCompleted -> {
                        val ret = tr.transaction
                        // Values come from the validated entity, so the pattern gets the trimmed
                        // name, the empty description substitute and the zero category
                        // TransactionMapper uses for transfer-sourced input; the entity's date and
                        // id are not copied.
                        val pattern = PatternOperation()
                        pattern.source = 0
                        pattern.type = ret.type
                        pattern.name = ret.name
                        pattern.sum = ret.sum
                        pattern.accountId = ret.accountId
                        pattern.categoryId = ret.categoryId
                        pattern.description = ret.description
                        ValidationCompleted(pattern)
                    }
                    is TransactionMapper.ValidationError ->
                        ValidationError(tr.fields)
                }
            }

            is TransferItemType -> {
                if (transfer == null) return ValidationError(listOf(Field.TransactionType))
                val fr = TransferMapper.mapToEntity(transfer)
                when (fr) {
                    is TransferMapper.ValidationCompleted -> {
                        val transferData = fr.transfer
                        val fromData = fr.transactionFrom
                        val toData = fr.transactionTo
                        // Both legs go into one row: the outgoing leg's amount, account and
                        // description in sum, accountId and description, the incoming leg's amount
                        // and account in sum2 and accountId2. No category is set.
                        val pattern = PatternOperation()
                        pattern.source = 1
                        pattern.type = 2
                        pattern.name = transferData.name
                        pattern.sum = fromData.sum
                        pattern.accountId = fromData.accountId
                        pattern.sum2 = toData.sum
                        pattern.accountId2 = toData.accountId
                        pattern.description = fromData.description
                        ValidationCompleted(pattern)
                    }

                    is TransferMapper.ValidationError ->
                        ValidationError(fr.fields)
                }
            }

            else -> ValidationError(listOf(Field.TransactionType))
        }
    }

    fun mapFromEntity(patternEntity: PatternOperation): Template {
        // Zero means no category, so the lookup is skipped and category stays null.
        val categoryId = patternEntity.categoryId.takeIf { it != 0 }
        // Transfers have no category, so nothing is loaded or cached for them
        val category = categoryId
            ?.let { id ->
                MappersCache.categoriesMap[id]
                    ?: if (patternEntity.source == TransacrtionSource.Transfer.id) null
                    else DBHelper.getCategoryById(id.toLong())
                        .also { MappersCache.categoriesMap[it.id] = it }
            }

        // The primary account is always resolved, with no zero check; a loaded account is cached
        // under its own id.
        val account =
            MappersCache.accountsMap[patternEntity.accountId]
                ?: DBHelper.getAccountById(patternEntity.accountId.toLong())
                    .also { MappersCache.accountsMap[it.id] = it }
        // Only a nonzero accountId2 is resolved, and the result is used only by the transfer
        // branch.
        val accountId2 = patternEntity.accountId2.takeIf { it != 0 }
        val account2 = accountId2?.let { id ->
            MappersCache.accountsMap[id]
                ?: DBHelper.getAccountById(id.toLong())
                    .also { MappersCache.accountsMap[it.id] = it }
        }
        // A transfer row splits into an Expense from account with sum and an Income into account2
        // with sum2, both sharing the row's name, description and state, with no category.
        if (patternEntity.source == TransacrtionSource.Transfer.id) {
            val transactionFrom = Transaction(
                TransactionType.Expense,
                TransacrtionSource.byId(patternEntity.source),
                name = patternEntity.name,
                description = patternEntity.description,
                account = account,
                amount = patternEntity.sum,
                state = TransactionState.from(patternEntity.available)
            )

            val transactionTo = Transaction(
                TransactionType.Income,
                TransacrtionSource.byId(patternEntity.source),
                name = patternEntity.name,
                description = patternEntity.description,
                account = account2,
                amount = patternEntity.sum2,
                state = TransactionState.from(patternEntity.available)
            )
            return Template(
                id = patternEntity.id,
                transaction = null,
                transfer = Transfer(
                    name = patternEntity.name,
                    transactionFrom = transactionFrom,
                    transactionTo = transactionTo
                )
            )
        }
        // Any other source becomes one transaction typed by the stored type id; sum2 and account2
        // are unused.
        return Template(
            id = patternEntity.id,
            transaction = Transaction(
                type = TransactionType.byId(patternEntity.type),
                source = TransacrtionSource.byId(patternEntity.source),
                name = patternEntity.name,
                description = patternEntity.description,
                category = category,
                account = account,
                amount = patternEntity.sum,
                state = TransactionState.from(patternEntity.available)
            ),
            transfer = null,
        )
    }

    sealed class ValidationResult
    /**
     * Fields are typed as FieldError so the other mappers' field errors can be passed on with this
     * mapper's own.
     */
    data class ValidationError(

        val fields: List<FieldError>
    ) : ValidationResult() {
        enum class Field : FieldError {
            TransactionType,
        }
    }

    class ValidationCompleted(val patternOperation: PatternOperation) : ValidationResult()
}
