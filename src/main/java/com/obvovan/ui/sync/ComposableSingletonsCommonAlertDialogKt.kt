package com.obvovan.ui.sync

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object ComposableSingletonsCommonAlertDialogKt {
  // Empty column slot contents that draw nothing.
  internal val emptyContent: @Composable ColumnScope.() -> Unit = {}

  /**
   * Same no-op slot, kept separate for the extra-content area.
   */
  internal val emptyExtraContent: @Composable ColumnScope.() -> Unit = {}
}
