/*
 * Converts between stored transfer rows and domain transfers, where a transfer links two
 * transactions by id. Reading resolves each leg from a prefetched map of entities keyed by id and
 * falls back to a database lookup for any leg missing from it. Writing first collects every
 * missing or conflicting field, and only when none is found builds the transfer entity and
 * converts both legs. The caller therefore gets either the full list of problems or all three
 * entities together.
 */
package com.obvovan.data.mapper

import com.prilarix.vers2.sqlite.objects.SQLiteObject
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.sqlite.objects.Transfer
import com.obvovan.data.DBHelper
import com.obvovan.data.FieldError
import com.obvovan.domain.TransactionState

/** Maps transfers between database entities and domain objects. The two legs reuse TransactionMapper. */
object TransferMapper {

    /**
     * Entries found in the map must be Transaction entities, since each one is cast before
     * mapping; any other SQLiteObject type throws ClassCastException.
     */
    fun mapFromEntity(
        transferEntity: Transfer,
        allTransactionsByTransfers: Map<Long, SQLiteObject>
    ): com.obvovan.domain.Transfer {
        // Each leg is looked up on its own, so if only transactionIdTo is in the map, the database
        // is queried for the from-leg alone.
        val transactionFrom = allTransactionsByTransfers[transferEntity.transactionIdFrom]
            ?.let { TransactionMapper.mapFromEntity(it as Transaction) }
            ?: DBHelper.getTransactionById(transferEntity.transactionIdFrom)
        val transactionTo = allTransactionsByTransfers[transferEntity.transactionIdTo]
            ?.let { TransactionMapper.mapFromEntity(it as Transaction) }
            ?: DBHelper.getTransactionById(transferEntity.transactionIdTo)

        return com.obvovan.domain.Transfer(
            id = transferEntity.id,
            name = transferEntity.name,
            transactionFrom = transactionFrom,
            transactionTo = transactionTo,
            state = TransactionState.from(transferEntity.available)
        )
    }

    /** Validates a transfer and maps it and both of its legs to database entities. */
    fun mapToEntity(transfer: com.obvovan.domain.Transfer): ValidationResult {
        val fields = mutableListOf<ValidationError.Field>()
        // A null name becomes an empty string, and surrounding whitespace is dropped before
        // storing.
        val name = transfer.name?.trim() ?: ""

        if (transfer.transactionFrom?.account?.id == null) {
            fields += ValidationError.Field.AccountFrom
        }
        if (transfer.transactionTo?.account?.id == null) {
            fields += ValidationError.Field.AccountTo
        }
        if (transfer.transactionFrom?.amount == null) {
            fields += ValidationError.Field.AmountFrom
        }
        if (transfer.transactionTo?.amount == null) {
            fields += ValidationError.Field.AmountTo
        }
        // This also holds when both account ids are null, so a transfer with no accounts reports
        // AccountFrom, AccountTo and SelectDifferentAccounts.
        if (transfer.transactionFrom?.account?.id == transfer.transactionTo?.account?.id) {
            fields += ValidationError.Field.SelectDifferentAccounts
        }

        // Past this point both legs are non-null, because a null leg adds its account field above.
        if (fields.isNotEmpty()) return ValidationError(fields)

        // A leg with no id yet is linked as 0L; a new transfer keeps the entity's default id.
        val sqliteTransfer = Transfer(
            name,
            transfer.transactionFrom!!.id ?: 0L,
            transfer.transactionTo!!.id ?: 0L
        ).also { obj -> transfer.id?.let { obj.id = it } }

        // The cast requires TransactionMapper to return ValidationCompleted for each leg; any
        // other result throws ClassCastException.
        val sqliteTransactionFrom =
            (TransactionMapper.mapToEntity(transfer.transactionFrom) as TransactionMapper.ValidationCompleted)
                .transaction
        val sqliteTransactionTo =
            (TransactionMapper.mapToEntity(transfer.transactionTo) as TransactionMapper.ValidationCompleted)
                .transaction

        return ValidationCompleted(
            transfer = sqliteTransfer,
            transactionFrom = sqliteTransactionFrom,
            transactionTo = sqliteTransactionTo
        )
    }

    /**
     * Being sealed lets callers handle error and completed results exhaustively in a when.
     */
    sealed class ValidationResult
    data class ValidationError(val fields: List<Field>) : ValidationResult() {
        enum class Field : FieldError { AccountFrom, AccountTo, AmountFrom, AmountTo, Date, SelectDifferentAccounts }
    }
    class ValidationCompleted(
        val transfer: Transfer,
        val transactionFrom: Transaction,
        val transactionTo: Transaction
    ) : ValidationResult()
}
