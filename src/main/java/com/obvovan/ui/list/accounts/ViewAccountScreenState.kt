/*
 * Holds what the account screen renders: its title, the account item data, graph objects, and
 * flags for compact layout and icon colouring.
 */
package com.obvovan.ui.list.accounts

import com.obvovan.presentation.Textable
import com.obvovan.ui.list.items.AccountItemData
import com.telronia.graphners.core.GraphObject

data class ViewAccountScreenState(
    val title : Textable,
    val accountItemData : AccountItemData,
    val graphObjects: List<GraphObject>,
    val compactMode: Boolean,
    val usePrimaryColorFoIcons: Boolean
)
