package com.obvovan.domain

import kotlinx.serialization.Serializable

/**
 * A wallet/account. Immutable.
 */
@Serializable
data class Account(
    val id: Int,
    val name: String,
    val iconIndex: Int,
    val iconResId: Int,
    val currency: Currency,
    val isDefault: Boolean
)
