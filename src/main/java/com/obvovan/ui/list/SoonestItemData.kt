/*
 * Pairs a Soonest entry with whether its date is shown.
 */
package com.obvovan.ui.list

import com.obvovan.domain.Soonest

data class SoonestItemData(
    val soonest: Soonest,
    val showDate: Boolean,
)
