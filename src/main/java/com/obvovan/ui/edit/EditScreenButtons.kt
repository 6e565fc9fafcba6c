/*
 * A sealed class with exactly two singleton cases, Remove and Save, so `when` over it can be
 * exhaustive.
 */
package com.obvovan.ui.edit

sealed class EditScreenButtons{
    data object Remove: EditScreenButtons()
    data object Save: EditScreenButtons()
}
