/*
 * Debt record whose balance is computed lazily, once, as initial balance plus change.
 */
package com.obvovan.domain

import java.time.LocalDate
import kotlin.math.roundToInt

data class Debt(
    val id: Long,
    val name: String,
    val date: LocalDate,
    val description: String,
    val initialBalance: Double,
    val account: Account,
    val valueChanged: Double
) {
    val resultBalance by lazy {
        val value = initialBalance + valueChanged
        // Sums within half a cent of zero snap to 0.0: 0.004 becomes 0.4, which rounds to 0.
        if ((value * 100).roundToInt() == 0) 0.0 else value
    }
}
