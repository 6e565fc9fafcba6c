/*
 * Maps currencies between the stored entity, whose shortName becomes symbol, and the domain model.
 * Name and symbol are trimmed and validated before an entity is built.
 */
package com.obvovan.data.mapper

import com.prilarix.vers2.sqlite.objects.Currency

object CurrencyMapper {
    fun mapFromEntity(currencyEntity: Currency): com.obvovan.domain.Currency {
        return com.obvovan.domain.Currency(
            id = currencyEntity.id,
            name = currencyEntity.name,
            symbol = currencyEntity.shortName
        )
    }

    fun mapToEntity(currency: com.obvovan.domain.Currency): ValidationResult {
        val errorFields: MutableList<ValidationError.Field> = ArrayList()

        val name = currency.name.trim().takeIf(String::isNotEmpty)
            ?: errorFields.add(ValidationError.Field.Name).let { null }

        // Both checks run before returning, so a blank name and a blank symbol give
        // ValidationError([Name, ShortName]).
        val symbol = currency.symbol.trim().takeIf(String::isNotEmpty)
            ?: errorFields.add(ValidationError.Field.ShortName).let { null }

        if (errorFields.isNotEmpty()) {
            return ValidationError(errorFields)
        }

        // The !! holds because a null value has already added an error and returned above.
        return ValidationCompleted(
            Currency(name!!, symbol!!, 0, 1).apply { id = currency.id }
        )
    }

    sealed class ValidationResult

    data class ValidationError(val fields: List<Field>) : ValidationResult() {
        enum class Field {Name, ShortName}
    }

    class ValidationCompleted(val currency: Currency) : com.obvovan.data.mapper.CurrencyMapper.ValidationResult()
}
