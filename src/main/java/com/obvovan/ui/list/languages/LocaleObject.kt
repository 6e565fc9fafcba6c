package com.obvovan.ui.list.languages

import androidx.annotation.StringRes

/**
 * The name resource is required, and the readable name may be null.
 */
data class LocaleObject(
    @StringRes var localeNameResId: Int,
    var localeCode: String,
    var localeName: String? = null
)
