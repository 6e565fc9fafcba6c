package com.obvovan.ui.view

import android.net.Uri
import androidx.annotation.DrawableRes

/**
 * Class for views.
 * @param label Header of the view
 * @param value Value shown by the view
 * @param valueIcon Icon near value
 * @param image Image
 */
data class ViewValue(
    val label: String,
    val value: String,
    @DrawableRes val valueIcon: Int? = null,
    val image: Uri?
)
