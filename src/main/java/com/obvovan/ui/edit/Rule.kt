/*
 * Pairs focus and edit flags; isPossible holds only when both are true.
 */
package com.obvovan.ui.edit

data class Rule(
    val focused: Boolean,
    val valueChanged: Boolean
) {
    val isPossible
        get() = focused && valueChanged
}
