/*
 * Sticky list header that carries a single calendar date.
 */
package com.obvovan.ui.list

import java.time.LocalDate

data class DateStickyHeader(val localDate: LocalDate) : StickyHeader()
