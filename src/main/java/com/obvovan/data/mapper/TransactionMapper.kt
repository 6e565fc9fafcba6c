/*
 * Maps transactions between the SQLite Transaction entity and the domain Transaction.
 * mapFromEntity resolves category and account through MappersCache, loading misses from DBHelper
 * and caching them, and converts the stored GMT timestamp to a local date. mapToEntity reports
 * every missing required field at once, otherwise building an entity dated midnight GMT.
 */
package com.obvovan.data.mapper

import com.obvovan.data.DBHelper
import com.obvovan.data.FieldError
import com.obvovan.data.MappersCache
import com.obvovan.data.mapGmtTimestampToLocalDate
import com.obvovan.data.mapper.TransactionMapper.ValidationError.Field
import com.obvovan.domain.TransacrtionSource
import com.obvovan.domain.Transaction
import com.obvovan.domain.TransactionState
import com.obvovan.domain.TransactionType

import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId

object TransactionMapper {
    fun mapFromEntity(transactionEntity: com.prilarix.vers2.sqlite.objects.Transaction): Transaction {
        // Only positive ids count as a category. A transfer-sourced row whose category is not
        // cached gets null instead of a database load.
        val categoryId = transactionEntity.categoryId.takeIf { it > 0 }
        val category = categoryId
            ?.let { id ->
                MappersCache.categoriesMap[id]
                    //TODO Provide category mapping for account to account transfers
                    ?: if (transactionEntity.source == TransacrtionSource.Transfer.id) null
                    else DBHelper.getCategoryById(id.toLong())
                        .also { MappersCache.categoriesMap[it.id] = it }
            }
        val account =
            MappersCache.accountsMap[transactionEntity.accountId]
                ?: DBHelper.getAccountById(transactionEntity.accountId.toLong())
                    .also { MappersCache.accountsMap[it.id] = it }
        return Transaction(
            id = transactionEntity.id,
            type = TransactionType.byId(transactionEntity.type),
            source = TransacrtionSource.byId(transactionEntity.source),
            name = transactionEntity.name,
            description = transactionEntity.description,
            category = category,
            account = account,
            date = mapGmtTimestampToLocalDate(transactionEntity.date),
            amount = transactionEntity.sum,
            state = TransactionState.from(transactionEntity.available)
        )
    }

    fun mapToEntity(transaction: Transaction): ValidationResult {

        val fields = mutableListOf<Field>()
        // A null name is stored as an empty string; others are trimmed.
        val name = transaction.name?.trim().orEmpty()
        // Each missing value adds its Field and continues, so a transaction with no account and no
        // amount gives [Account, Amount].
        val accountId =
            transaction.account?.id ?: run { fields += Field.Account; null }
        val amount =
            transaction.amount ?: run { fields += Field.Amount; null }
        // Transfers are stored without a category
        val categoryId =
            if (transaction.source == TransacrtionSource.Transfer) 0
            else transaction.category?.id ?: run {
                fields += Field.Category
                null
            }
        if (fields.isNotEmpty()) return ValidationError(fields)
        // For example, 1970-01-02 becomes 86400000 milliseconds.
        val date = LocalDateTime.of(
            transaction.date,
            LocalTime.MIDNIGHT
        ).atZone(ZoneId.of("GMT")).toInstant().toEpochMilli()
        // The non-null assertions hold because a null account or amount returned above. Arguments
        // are positional: description, type id, category id, date, amount, account id, name,
        // source id.
        val entity = com.prilarix.vers2.sqlite.objects.Transaction(
            transaction.description ?: "",
            transaction.type.id,
            categoryId ?: 0,
            date,
            amount!!,
            accountId!!,
            name,
            transaction.source.id
        )
        // A transaction without an id leaves the entity id untouched.
        transaction.id?.let { entity.id = it }
        return ValidationCompleted(entity)
    }


    sealed class ValidationResult
    data class ValidationError(

        val fields: List<Field>
    ) : ValidationResult() {
        enum class Field : FieldError {
            Account,
            Amount,
            Date,
            Category
        }
    }

    class ValidationCompleted(val transaction: com.prilarix.vers2.sqlite.objects.Transaction) :
        ValidationResult()
}
