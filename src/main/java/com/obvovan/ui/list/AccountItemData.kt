/*
 * Pairs an account with its star balance and balance, activated by default.
 */
package com.obvovan.ui.list

import com.obvovan.domain.Account

data class AccountItemData(
    val account: Account,
    val starBalance: Double,
    val balance: Double,
    val isActivated: Boolean = true
)
