/*
 * Converts between the database Transfer with its two Transaction rows and the domain Transfer,
 * and checks a domain transfer before turning it into entities. mapFromEntity builds each side of
 * the transfer from a map keyed by transaction id, and falls back to DBHelper when an id is
 * absent. mapToEntity gathers every failing field and returns a ValidationError, or returns a
 * ValidationCompleted with the transfer entity and both transaction entities. Callers branch on
 * the sealed ValidationResult.
 */
package com.obvovan.data

import com.prilarix.vers2.sqlite.objects.SQLiteObject
import com.prilarix.vers2.sqlite.objects.Transaction
import com.prilarix.vers2.sqlite.objects.Transfer
import com.obvovan.domain.TransactionState

internal object TransferMapper {

    // Transactions missing from the preloaded map are read from the database
    fun mapFromEntity(
        transferEntity: Transfer,
        allTransactionsByTransfers: Map<Long, SQLiteObject>
    ): com.obvovan.domain.Transfer = com.obvovan.domain.Transfer(
        id = transferEntity.id,
        name = transferEntity.name,
        transactionFrom = allTransactionsByTransfers[transferEntity.transactionIdFrom]
            ?.let { TransactionMapper.mapFromEntity(it as Transaction) } ?: DBHelper.getTransactionById(
            transferEntity.transactionIdFrom
        ),
        transactionTo = allTransactionsByTransfers[transferEntity.transactionIdTo]
            ?.let { TransactionMapper.mapFromEntity(it as Transaction) } ?: DBHelper.getTransactionById(
            transferEntity.transactionIdTo
        ),
        state = TransactionState.from(transferEntity.available)
    )

    /**
     * Every check runs, so all failing fields are reported at once. For example, with no accounts
     * on either side the result lists AccountFrom, AccountTo and SelectDifferentAccounts.
     */
    fun mapToEntity(transfer: com.obvovan.domain.Transfer): ValidationResult {
        val validationErrors = mutableListOf<ValidationError.Field>()
        // A null name becomes an empty string, and surrounding whitespace is dropped.
        val name = transfer.name?.trim().orEmpty()
        if (transfer.transactionFrom?.account?.id == null) {
            validationErrors.add(ValidationError.Field.AccountFrom)
        }
        if (transfer.transactionTo?.account?.id == null) {
            validationErrors.add(ValidationError.Field.AccountTo)
        }
        if (transfer.transactionFrom?.amount == null) {
            validationErrors.add(ValidationError.Field.AmountFrom)
        }
        if (transfer.transactionTo?.amount == null) {
            validationErrors.add(ValidationError.Field.AmountTo)
        }
        // Two null account ids compare equal, so missing accounts also trigger this error.
        if (transfer.transactionFrom?.account?.id == transfer.transactionTo?.account?.id) {
            validationErrors.add(ValidationError.Field.SelectDifferentAccounts)
        }

        return if (validationErrors.isNotEmpty()) {
            ValidationError(validationErrors)
        } else {
            // The !! operators cannot throw here, because the account checks above already
            // required both transactions to be non-null. A transaction without an id is stored as
            // 0.
            val entity = Transfer(
                name = name,
                transactionIdFrom = transfer.transactionFrom!!.id ?: 0,
                transactionIdTo = transfer.transactionTo!!.id ?: 0
            ).apply {
                // The domain id is copied only when present; a null id leaves setId uncalled.
                transfer.id?.let { setId(it.toInt()) }
            }
            // TransactionMapper builds each transaction entity, and its ValidationCompleted result
            // is read directly.
            val transactionFrom =
                (TransactionMapper.mapToEntity(transfer.transactionFrom) as TransactionMapper.ValidationCompleted).transaction
            val transactionTo =
                (TransactionMapper.mapToEntity(transfer.transactionTo) as TransactionMapper.ValidationCompleted).transaction

            ValidationCompleted(entity, transactionFrom, transactionTo)
        }
    }

    /**
     * Being sealed, the result can be matched exhaustively in a when expression.
     */
    sealed class ValidationResult
    class ValidationCompleted(
        val transfer: Transfer,
        val transactionFrom: Transaction,
        val transactionTo: Transaction
    ) : ValidationResult()

    data class ValidationError(
        val fields: List<Field>
    ) : ValidationResult() {
        /**
         * mapToEntity adds one entry here per failed check.
         */
        enum class Field : FieldError {
            AccountFrom,
            AccountTo,
            AmountFrom,
            AmountTo,
            Date,
            SelectDifferentAccounts
        }
    }
}
