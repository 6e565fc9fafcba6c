/*
 * Bundles an Account with two Double amounts and an activation flag that defaults to true.
 */
package com.obvovan.ui.list.items

import com.obvovan.domain.Account

data class AccountItemData(
    val account: Account,
    val starBalance: Double,
    val balance: Double,
    val isActivated: Boolean=true
)
