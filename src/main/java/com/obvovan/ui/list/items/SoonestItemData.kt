/*
 * Pairs a Soonest with whether its row shows the date.
 */
package com.obvovan.ui.list.items

import com.obvovan.domain.Soonest

data class SoonestItemData(
    val soonest: Soonest,
    val showDate: Boolean,
)
