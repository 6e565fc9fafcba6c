/*
 * Formats LocalDate values with locale-aware patterns and converts epoch millis to dates. format
 * chooses between a short pattern without the year and a long one with it.
 * getOrCreateDateTimeFormatter builds the matching DateTimeFormatter from datePattern and caches
 * it per locale and length. The private dot-trimming helpers clean up non-US patterns.
 */
package com.obvovan.presentation

import android.text.format.DateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

object DateFormatter {
    val localeCodesWithDotsInsteadOfSlashes = listOf(
        "de_AT", "pt_BR", "fr_CA", "zh_CN", "cs_CZ", "da_DK", "fi_FI",
        "fr_FR", "de_DE", "hu_HU", "it_IT", "ja_JP", "nl_NL", "no_NO",
        "pl_PL", "pt_PT", "ru_RU", "sk_SK", "es_ES", "sv_SE", "de_CH", "tr_TR"
    )
    /**
     * Captured on first access and reused afterwards, so every current-year check compares against
     * that first date.
     */
    private val today by lazy { LocalDate.now() }
    /**
     * Caches built formatters, so each locale gets at most two entries, one short and one long.
     */
    private val mapDateFormatters = HashMap<DateFormatterKey, DateTimeFormatter>()
    private fun getOrCreateDateTimeFormatter(locale: Locale, isShort: Boolean): DateTimeFormatter {
        var formatter = mapDateFormatters[DateFormatterKey(locale, isShort)]
        if (formatter == null) {
            formatter = DateTimeFormatter.ofPattern(datePattern(isShort, locale), locale)
            mapDateFormatters[DateFormatterKey(locale, isShort)] = formatter
        }
        return formatter
    }

    /**
     * A LocalDate has no time of day, so withTime and showTime change nothing: the date is
     * formatted alone.
     */
    @Suppress("UNUSED_PARAMETER")
    fun format(
        localDate: LocalDate,
        locale: Locale = Locale.getDefault(),
        showYear: Boolean? = null,
        withTime: Boolean = false,
        showTime: Boolean = false
    ): String {
        return localDate.format(
            getOrCreateDateTimeFormatter(
                locale,
                isShort = showYear?.not() ?: (localDate.year == today.year)
            )
        )
    }

    private fun datePattern(isShort: Boolean, locale: Locale): String {
        // Only non-US patterns have leading/trailing dots stripped
        val bestDateTimePattern: String? = if (locale == Locale.US) {
            DateFormat.getBestDateTimePattern(locale, if (isShort) "MMM d" else "MMM d, yyyy")
        } else {
            // Android picks the locale's field order for the skeleton; a result such as "dd.MM."
            // loses its trailing dot here and becomes "dd.MM".
            DateFormat.getBestDateTimePattern(locale, if (isShort) "ddMM" else "ddMMyyyy")
                .removeFirstLetterIfDot()
                .removeLastLetterIfDot()
        }
        // Used only when the platform returns null.
        return bestDateTimePattern ?: if (isShort) "dd.MM" else "dd.MM.yyyy"
    }

    private fun String.removeLastLetterIfDot(): String {
        var result = this
        if (result.endsWith(".")) {
            result = result.substring(0, result.length - 1)
        }
        return result
    }

    private fun String.removeFirstLetterIfDot(): String {
        var result = this
        if (result.startsWith(".")) {
            result = result.substring(1)
        }
        return result
    }

    fun convertMillisToLocalDate(millis: Long): LocalDate {
        // Uses GMT rather than the device zone, so 0 millis always gives 1970-01-01.
        val date = Instant.ofEpochMilli(millis).atZone(ZoneId.of("GMT"))
        return date.toLocalDate()
    }

    private data class DateFormatterKey(
        val locale: Locale,
        val short: Boolean
    )
}
