/*
 * Screen state holding a title, rows of any ListItem subtype, an optional image Uri and three
 * display flags for top-bar and button elements.
 */
package com.obvovan.ui.view

import android.net.Uri
import com.obvovan.presentation.Textable

data class ViewTransactionScreenState(
    val title: Textable,
    val rows: List<ListItem>,
    val image: Uri?,
    val displayFastFlowOnTopBar: Boolean,
    val displayCopyButton: Boolean,
    val displayApplyButton: Boolean
)
