/*
 * One list row pairing a name with a value, plus an optional name icon.
 */
package com.obvovan.ui.view

import com.obvovan.presentation.Textable

data class BaseNameValue(
    val name: Textable,
    val value: Textable,
    val nameIcon: Int? = null
) : ListItem()
