/*
 * Converts between the database account record and the domain account, and checks a domain account
 * plus a balance string before building a record. mapFromEntity looks up the icon resource and the
 * currency through helpers. mapToEntity collects every failing field rather than stopping at the
 * first one. It returns either a ValidationError listing those fields or a ValidationCompleted
 * holding the record and the parsed balance.
 */
package com.obvovan.data

import com.prilarix.vers2.sqlite.objects.Account
import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.Account as ObvoVanAccount

object AccountMapper {
    /**
     * The stored isDefault flag is an integer, and only 1 maps to true.
     */
    fun mapFromEntity(accountEntity: Account): ObvoVanAccount {
        return ObvoVanAccount(
            id = accountEntity.id,
            name = accountEntity.name,
            iconIndex = accountEntity.icon,
            iconResId = Utils.getImageResId(accountEntity.icon),
            currency = DBHelper.getCurrencyById(accountEntity.currencyId),
            isDefault = accountEntity.isDefault == 1
        )
    }

    fun mapToEntity(account: ObvoVanAccount, balance: String): ValidationResult {
        val errors = mutableListOf<ValidationError.Field>()

        // Blank names fail as well as empty ones, since "  " trims to "" and becomes null.
        val name = account.name.trim().ifEmpty { null }
            .also { if (it == null) errors += ValidationError.Field.Name }

        // The balance must parse as a Kotlin Double, so "12.5" gives 12.5 while "12,5" or "" flags
        // Balance.
        val preparedBalance = balance.toDoubleOrNull()
            .also { if (it == null) errors += ValidationError.Field.Balance }

        // A null currency and one whose id equals EMPTY_CURRENCY_ID are both treated as missing.
        val currency = account.currency
            .also { if (it == null || it.id == EMPTY_CURRENCY_ID) errors += ValidationError.Field.Currency }

        val icon = account.iconIndex
            .also { if (it == -1) errors += ValidationError.Field.Icon }

        return if (errors.size > 0) {
            ValidationError(errors)
        } else {
            // The non-null assertions hold because each null value above also added an error, so
            // this branch is reached only when all four checks passed.
            ValidationCompleted(Account(
                name!!,
                icon!!,
                0.0,
                1,
                if (account.isDefault) 1 else 0,
                currency!!.id
            ).apply {
                // The id is set after construction so the record carries the domain account's id.
                id = account.id
            }, preparedBalance!!)
        }
    }

    private const val EMPTY_CURRENCY_ID = 0

    sealed class ValidationResult

    class ValidationCompleted(val account: Account, val balance: Double) : ValidationResult()

    data class ValidationError(
        val fields: List<Field>
    ) : ValidationResult() {
        enum class Field: FieldError {
            Name, Balance, Currency, Icon
        }
    }
}
