/*
 * Converts stored availability ids to transaction states.
 */
package com.obvovan.domain

enum class TransactionState(val id: Int) {

    Available(0),
    NotAvailable(1);

    companion object {
        /**
         * Only id 1 maps to NotAvailable; any other value, even an unknown one, becomes Available.
         */
        fun from(availabilityId: Int): TransactionState {
            return when (availabilityId) {
                1 -> NotAvailable
                else -> Available
            }
        }
    }
}
