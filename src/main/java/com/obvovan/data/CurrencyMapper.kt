/*
 * Maps a database currency to the domain currency, taking the symbol from shortName. It also
 * builds a new currency record from a domain currency's name and symbol.
 */
package com.obvovan.data

import com.prilarix.vers2.sqlite.objects.Currency
import com.obvovan.domain.Currency as ObvoVanCurrency

object CurrencyMapper {
    fun mapFromEntity(currencyEntity: Currency): ObvoVanCurrency {
        return ObvoVanCurrency(
            id = currencyEntity.id,
            name = currencyEntity.name,
            symbol = currencyEntity.shortName
        )
    }

    fun mapToEntity(currency: ObvoVanCurrency): ValidationResult {
        val currencyDB = Currency(currency.name, currency.symbol, 0, 1)
        return ValidationCompleted(currencyDB)
    }

    sealed class ValidationResult
    class ValidationCompleted(val currency: Currency) : ValidationResult()
    data class ValidationError(
        val field: Field
    ) : ValidationResult() {
        enum class Field {
            Name, Type
        }
    }
}
