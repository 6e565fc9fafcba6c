/*
 * Pairs a Textable message with the WarningAction it carries, as one immutable value.
 */
package com.obvovan.ui.home

import com.obvovan.presentation.Textable

data class BottomMessageCenterItem(val message: Textable, val action: WarningAction)
