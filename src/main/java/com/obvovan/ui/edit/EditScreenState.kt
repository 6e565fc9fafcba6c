/*
 * Immutable edit-screen state with a title, its items and its buttons.
 */
package com.obvovan.ui.edit

import com.obvovan.presentation.Textable

data class EditScreenState(
    val title: Textable,
    val items: List<EditScreenItem>,
    val buttons: List<EditScreenButtons>
)
