/*
 * Converts accounts between the database entity and the domain model. mapFromEntity copies fields
 * and resolves the icon resource and the currency by id. mapToEntity checks a form's account
 * together with a raw balance string. It returns a ValidationError listing every failing field, or
 * a ValidationCompleted that holds the new entity and the parsed balance.
 */
package com.obvovan.data.mapper

import com.prilarix.vers2.utils.Utils
import com.obvovan.data.DBHelper
import com.obvovan.data.FieldError
import com.obvovan.domain.Account

object AccountMapper {

    sealed class ValidationResult
    data class ValidationError(val fields: List<Field>): ValidationResult() {
        enum class Field: FieldError {
            Name,
            Balance,
            Currency,
            Icon,
        }
    }
    class ValidationCompleted(
        val account: com.prilarix.vers2.sqlite.objects.Account,
        val balance: Double
    ): ValidationResult()

    fun mapFromEntity(accountEntity: com.prilarix.vers2.sqlite.objects.Account): Account {
        return Account(
            id = accountEntity.id,
            name = accountEntity.name,
            iconIndex = accountEntity.icon,
            iconResId = Utils.getImageResId(accountEntity.icon),
            currency = DBHelper.getCurrencyById(accountEntity.currencyId),
            isDefault = accountEntity.isDefault == 1,
        )
    }

    fun mapToEntity(
        account: Account,
        balance: String,
    ): ValidationResult {
        val errorFields = mutableListOf<ValidationError.Field>()
        val name = account.name.trim().let { it.ifEmpty { null } }
        if (name == null) {
            errorFields.add(ValidationError.Field.Name)
        }
        // The balance must parse as a Double: "12.5" gives 12.5, while "" or "abc" adds a Balance
        // error.
        val balanceDouble = balance.toDoubleOrNull()
        if (balanceDouble == null) {
            errorFields.add(ValidationError.Field.Balance)
        }
        // A currency id of 0 and an icon index of -1 mark a choice that was never made, and each
        // is reported as an error.
        val currency = when (account.currency.id) {
            0 -> null
            else -> account.currency
        }
        if (currency == null) {
            errorFields.add(ValidationError.Field.Currency)
        }
        val icon = when (account.iconIndex) {
            -1 -> null
            else -> account.iconIndex
        }
        if (icon == null) {
            errorFields.add(ValidationError.Field.Icon)
        }

        // Every check runs before this point, so the error lists all bad fields at once; when the
        // list is empty, each !! below holds.
        if (errorFields.size > 0) {
            return ValidationError(fields = errorFields)
        }

        // Entity constructor arguments: name, icon, balance, show, isDefault, currencyId
        return ValidationCompleted(
            account = com.prilarix.vers2.sqlite.objects.Account(
                name!!,
                icon!!,
                0.0,
                1,
                if (account.isDefault) 1 else 0,
                currency!!.id,
            ).apply {
                // Copies the domain id onto the entity; the entity's balance stays 0.0 and the
                // parsed value is returned beside it.
                id = account.id
            },
            balance = balanceDouble!!
        )
    }
}
