/*
 * Defines a closed set of list rows: either one name and value pair, or two pairs side by side,
 * with each name optionally carrying a drawable resource icon.
 */
package com.obvovan.ui.view

import androidx.annotation.DrawableRes
import com.obvovan.presentation.Textable

sealed class ListItem {
    data class BaseNameValue(
        val name: Textable,
        val value: Textable,
        @DrawableRes val nameIcon: Int? = null
    ): ListItem()
    /**
     * Only the second name can be null; the second value is always required.
     */
    data class TwoColumnNameValue(
        val name: Textable,
        val value: Textable,
        val name2: Textable?,
        val value2: Textable,
        @DrawableRes val nameIcon: Int? = null,
        @DrawableRes val nameIcon2: Int? = null
    ): ListItem()
}
