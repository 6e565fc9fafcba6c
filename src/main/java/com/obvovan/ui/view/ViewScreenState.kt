/*
 * An immutable snapshot of a view screen: its title, ordered ListItem rows, an optional image Uri,
 * and boolean flags for the top bar, edit and apply.
 */
package com.obvovan.ui.view

import android.net.Uri
import com.obvovan.presentation.Textable

data class ViewScreenState(
    val screenTitle: Textable,
    val dataRows: List<ListItem>,
    val imageUri: Uri?,
    val displayFastFlowOnTopBar:Boolean,
    val editIsAvailable: Boolean,
    val applyIsAvailable: Boolean
)
