/*
 * List row carrying two name-value pairs, each with an optional icon; only the second name may be
 * null.
 */
package com.obvovan.ui.view

import com.obvovan.presentation.Textable

data class TwoColumnNameValue(
    val name: Textable,
    val value: Textable,
    val name2: Textable?,
    val value2: Textable,
    val nameIcon: Int? = null,
    val nameIcon2: Int? = null
) : ListItem()
