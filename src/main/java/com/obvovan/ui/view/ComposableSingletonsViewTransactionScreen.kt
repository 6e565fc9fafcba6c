/*
 * Holds a single shared composable lambda, built once on first access, that renders the
 * transaction screen sample under its own fixed group key.
 */
package com.obvovan.ui.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsViewTransactionScreenKt {
  internal val viewTransactionScreenSample: @Composable () -> Unit = composableLambdaInstance(1145787440,
      false, @Composable {
    ViewTransactionScreenSample()
  }) as @Composable () -> Unit
}
