package com.prilarix.vers2.sqlite

import android.os.Build
import com.prilarix.vers2.sqlite.objects.Currency
import kotlin.jvm.JvmStatic

object DefaultCurrenciesHelper {

    // В этом файле мы описываем логику добавления по умолчанию валют и НЕ добавления дублирующихся

    // Объект фин приложения Currency (наш объект)
    // Языковой код с которым работаем
    @JvmStatic
    fun isAddCurrency(currency: Currency, langCode: String?, allSystemCurrencyCodes: Set<android.icu.util.Currency>): Boolean {
        if (langCode != "ru" && currency.shortName == "$") return true
        if (langCode != "ru" && currency.shortName == "€") return true
        if (langCode == "ru" && currency.shortName == "₽") return true
        if (langCode == "ru" && currency.shortName == "BYN") return true
        if (langCode == "ru" && currency.shortName == "грн") return true
        if (langCode == "uk" && currency.shortName == "грн") return true

        // Если валют в телефоне больше 50 то закончим
        if (allSystemCurrencyCodes.size > 50) return false

        // Иначе найдём первую попавшуюся нашу в списке мировых символов
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (systemCurrency in allSystemCurrencyCodes) {
                // A currency whose symbol already belongs to a system currency counts as a
                // duplicate and is skipped.
                if (systemCurrency.symbol == currency.shortName) return false
            }
        }

        // Если всё отлично то добавляем требуемую валюту
        return true
    }
}
