package com.obvovan.ui.list.accounts

import com.obvovan.data.FieldError
import com.obvovan.domain.Currency
import com.obvovan.presentation.Textable

/**
 * State for the edit-account screen. Currency and icon fields are nullable, so they can be unset.
 * isPremium has no default and must always be passed.
 */
data class EditAccountScreenState constructor(
    val topBarTitle: Textable,
    val name: Textable,
    val balance: String,
    val currency: Currency?,
    val accountIconIndex: Int?,
    val accountIconResId: Int?,
    val isDefault: Boolean,
    val isActivated: Boolean,
    val isNew: Boolean,
    val fields: List<FieldError>? = null,
    /** flag to clear focus from text fields in UI */
    val clearFocus: Boolean = false,
    /**
     * whenever it is true, then UI should focus on the 'Name' field.
     */
    val requestInitialFocusOnName: Boolean = true,
    /**
     * Indicates whether the user has premium
     */
    val isPremium: Boolean
)
