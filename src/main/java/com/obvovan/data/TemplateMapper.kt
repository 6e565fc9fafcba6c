/*
 * Converts between domain templates (a single Transaction or a Transfer) and the flat
 * PatternOperation row used for storage. mapToEntity first validates the domain object through
 * TransactionMapper or TransferMapper, then copies the validated fields into one row;
 * mapFromEntity does the reverse, reading the row's source to decide which shape to rebuild.
 * Categories and accounts are resolved through the shared MappersCache maps, and the database is
 * queried only on a cache miss. Each such lookup stores its result in the cache, so later mappings
 * of the same ids skip the database.
 */
package com.obvovan.data

import com.prilarix.vers2.sqlite.objects.PatternOperation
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
     * Picks the branch from the runtime type of itemType, and only the object that matches that
     * type is read, so a transfer passed with a TransactionItemType is ignored. Any validation
     * failure is returned as ValidationError rather than thrown.
     */
    fun mapToEntity(itemType: ItemType?, transaction: Transaction?, transfer: Transfer?) : ValidationResult {
        when {
            itemType == null -> {
                return ValidationError(listOf(ValidationError.Field.TransactionType))
            }
            itemType is TransactionItemType -> {
                when {
                    transaction != null -> {
                        // Validation is done entirely by TransactionMapper, and its field errors
                        // are passed through unchanged, so a caller sees Account, Amount or
                        // Category errors from here too.
                        return when(val result = TransactionMapper.mapToEntity(transaction)) {
                            is TransactionMapper.ValidationCompleted -> {
                                val transaction = result.transaction
                                ValidationCompleted(PatternOperation().apply {
                                    // This source value is what mapFromEntity later checks to
                                    // decide between rebuilding a Transaction and a Transfer.
                                    source = 0
                                    type = transaction.type
                                    name = transaction.name
                                    sum = transaction.sum
                                    accountId = transaction.accountId
                                    categoryId = transaction.categoryId
                                    description = transaction.description
                                })
                            }
                            is TransactionMapper.ValidationError -> {
                                ValidationError(result.fields)
                            }
                        }
                    }
                }
            }
            itemType is TransferItemType -> {
                when {
                    transfer != null -> {
                        return when(val result = TransferMapper.mapToEntity(transfer)) {
                            is TransferMapper.ValidationCompleted -> {
                                val transfer = result.transfer
                                val transactionFrom = result.transactionFrom
                                val transactionTo = result.transactionTo
                                // A transfer is flattened into one row: the from side goes into
                                // sum/accountId and the to side into sum2/accountId2. Only the
                                // from side's description is kept, and no categoryId is set.
                                ValidationCompleted(PatternOperation().apply {
                                    source = 1
                                    type = 2
                                    name = transfer.name
                                    sum = transactionFrom.sum
                                    accountId = transactionFrom.accountId
                                    sum2 = transactionTo.sum
                                    accountId2 = transactionTo.accountId
                                    description = transactionFrom.description
                                })
                            }
                            is TransferMapper.ValidationError -> {
                                ValidationError(result.fields)
                            }
                        }
                    }
                }
            }
        }

        // Reached when the item type matches but its object is null, or when itemType is of any
        // other subtype, so all of these report the same TransactionType error.
        return ValidationError(listOf(ValidationError.Field.TransactionType))
    }

    fun mapFromEntity(patternEntity: PatternOperation) : Template {
        // A stored category id of 0 means the template has no category.
        val categoryId = patternEntity.categoryId.takeIf { it != 0 }
        val category = categoryId?.let {
            MappersCache.categoriesMap[it]
                ?: if(patternEntity.source == TransacrtionSource.Transfer.id)
                    null
                else
                    DBHelper.getCategoryById(it.toLong()).also {
                        MappersCache.categoriesMap[it.id] = it
                    }
        }

        // Unlike the category, the account is always looked up, and a cache miss goes to the
        // database whatever the source is.
        val account = MappersCache.accountsMap[patternEntity.accountId]
            ?: DBHelper.getAccountById(patternEntity.accountId.toLong()).also {
                MappersCache.accountsMap[it.id] = it
            }

        // 0 means no second account, which leaves account2 null for rows that are not transfers.
        val accountId2 = patternEntity.accountId2.takeIf { it != 0 }
        val account2 = accountId2?.let {
            MappersCache.accountsMap[it]
                ?: DBHelper.getAccountById(it.toLong()).also {
                    MappersCache.accountsMap[it.id] = it
                }
        }

        // A transfer row is split back into two domain transactions that share the template's
        // name, description and availability state.
        return if(patternEntity.source == TransacrtionSource.Transfer.id) {
            // The from side is an Expense built from sum/accountId, and the to side is an Income
            // built from sum2/accountId2.
            val transactionFrom = Transaction(
                type = TransactionType.Expense,
                source = TransacrtionSource.byId(patternEntity.source),
                name = patternEntity.name,
                description = patternEntity.description,
                account = account,
                amount = patternEntity.sum,
                state = TransactionState.from(patternEntity.available),
            )
            val transactionTo = Transaction(
                type = TransactionType.Income,
                source = TransacrtionSource.byId(patternEntity.source),
                name = patternEntity.name,
                description = patternEntity.description,
                account = account2,
                amount = patternEntity.sum2,
                state = TransactionState.from(patternEntity.available),
            )
            Template(
                patternEntity.id,
                null,
                Transfer(
                    name = patternEntity.name,
                    transactionFrom = transactionFrom,
                    transactionTo = transactionTo,
                )
            )
        } else {
            // A regular row keeps its stored type, and the transfer slot of the Template is null.
            Template(
                patternEntity.id,
                Transaction(
                    type = TransactionType.byId(patternEntity.type),
                    source = TransacrtionSource.byId(patternEntity.source),
                    name = patternEntity.name,
                    description = patternEntity.description,
                    category = category,
                    account = account,
                    amount = patternEntity.sum,
                    state = TransactionState.from(patternEntity.available),
                ),
                null
            )
        }
    }

    sealed class ValidationResult

    class ValidationCompleted(val patternOperation: PatternOperation): ValidationResult()

    /**
     * fields is typed as FieldError so that the Field lists of TransactionMapper can be passed
     * through next to this object's own TransactionType error.
     */
    data class ValidationError(val fields: List<FieldError>) : ValidationResult() {
        enum class Field : FieldError {
            TransactionType
        }
    }
}
