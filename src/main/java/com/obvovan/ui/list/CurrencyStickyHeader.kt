/*
 * Sticky list header tied to a currency, with an optional empty flag.
 */
package com.obvovan.ui.list

import com.obvovan.domain.Currency

data class CurrencyStickyHeader(val currency: Currency, val empty: Boolean = false) : StickyHeader()
