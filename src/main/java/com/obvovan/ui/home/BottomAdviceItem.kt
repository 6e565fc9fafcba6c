package com.obvovan.ui.home

/**
 * Equality depends only on adviceAction, so items with the same action compare equal.
 */
internal data class BottomAdviceItem(val adviceAction: AdviceAction)
