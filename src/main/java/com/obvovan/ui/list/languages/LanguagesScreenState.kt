/*
 * Holds the locale options, the selected language code and the compact-mode flag.
 */
package com.obvovan.ui.list.languages

data class LanguagesScreenState(
    val locales: List<LocaleObject>,
    val selectedLanguage: String,
    val compactMode: Boolean,
)
