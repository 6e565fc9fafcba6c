/*
 * Wraps one AdviceAction so it can go into a BottomPage's untyped list.
 */
package com.obvovan.ui.home

data class BottomAdviceItem(val adviceAction: AdviceAction)
