package com.obvovan.ui.view

import android.net.Uri
import com.obvovan.presentation.Textable

/**
 * All properties are val, so updates go through copy() rather than mutation.
 */
data class ViewScreenState(
    val title: Textable,
    val rows: List<ListItem>,
    val image: Uri?,
    val displayFastFlowOnTopBar:Boolean,
    val displayCopyButton: Boolean,
    val displayApplyButton: Boolean
)
