/*
 * Names the screens the transaction list can show.
 */
package com.obvovan.ui.list.transactions

enum class Screen {
    Templates,
    Plannings,
    Upcomings,
    Movements
}
