/*
 * Maps stored integer ids to transaction source kinds and flags the kinds tied to debts.
 */
package com.obvovan.domain

enum class TransacrtionSource(
    val id: Int
) {
    Simple(0),
    Transfer(1),
    Arrears(2),
    ArrearsRepayment(3),
    ArrearsIncrease(4),
    EditAccountSum(5);

    /**
     * Only Arrears, ArrearsRepayment and ArrearsIncrease count as debt-related.
     */
    fun isDebtRelated(): Boolean {
        return when (this) {
            Arrears, ArrearsRepayment, ArrearsIncrease -> true
            else -> false
        }
    }

    companion object {
        /**
         * Unknown ids fall back to Simple instead of failing, so byId(9) returns Simple.
         */
        fun byId(sourceId: Int) = entries.find { it.id == sourceId } ?: Simple
    }

}
