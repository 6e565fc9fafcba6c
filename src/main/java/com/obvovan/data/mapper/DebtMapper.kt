/*
 * Maps debts between the stored Arrear and the domain Debt. Reading converts the date and loads
 * the linked account through DBHelper. Writing checks the trimmed name and returns a
 * ValidationResult.
 */
package com.obvovan.data.mapper

import com.prilarix.vers2.sqlite.objects.Arrear
import com.obvovan.data.DBHelper
import com.obvovan.data.FieldError
import com.obvovan.data.mapGmtTimestampToLocalDate
import com.obvovan.domain.Debt

object DebtMapper {
    /**
     * Each call performs a DBHelper lookup for the account by accountId.
     */
    fun mapFromEntity(arrearEntity: Arrear): Debt {
        return Debt(
            id = arrearEntity.id,
            name = arrearEntity.name,
            date = arrearEntity.date.let(::mapGmtTimestampToLocalDate),
            description = arrearEntity.description,
            initialBalance = arrearEntity.balance,
            account = DBHelper.getAccountById(arrearEntity.accountId),
            valueChanged = arrearEntity.valueChanged
        )
    }

    fun mapToEntity(debt: Debt): ValidationResult {
        val errorFields: MutableList<ValidationError.Field> = ArrayList()

        val name = debt.name.trim().takeIf(String::isNotEmpty)
            ?: errorFields.add(ValidationError.Field.Name).let { null }

        if (errorFields.isNotEmpty()) {
            return ValidationError(errorFields)
        }

        // The Arrear returned by this method receives only the debt's id.
        val arrearNew = Arrear()
        arrearNew.id = debt.id

        return ValidationCompleted(arrearNew)
    }

    sealed class ValidationResult

    data class ValidationError(val fields: List<Field>) : ValidationResult() {
        /**
         * Field implements FieldError, unlike the field enums of the other mappers.
         */
        enum class Field : FieldError {Name}
    }

    class ValidationCompleted(val account: Arrear) : com.obvovan.data.mapper.DebtMapper.ValidationResult()
}
