/*
 * Keeps one shared composable lambda per piece of the view screen. Each property wraps a single
 * call to an icon, button-content or sample composable from this package. It is created once, when
 * the object is first accessed, so callers can pass the same instance on every recomposition
 * instead of allocating a new lambda. Eight properties take no parameters, and editButtonContent
 * takes a RowScope receiver.
 */
package com.obvovan.ui.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared, untracked composable lambda instances for the view screen, keyed by fixed group keys.
internal object ComposableSingletonsViewScreenKt {
  /**
   * The integer is the group key Compose uses to identify this lambda's group, so each key here
   * must stay distinct and unchanged. The cast narrows the returned ComposableLambda to the plain
   * function type that callers expect.
   */
  internal val fileCopyFilledIcon: @Composable () -> Unit = composableLambdaInstance(1514414766,
      false, @Composable {
    ViewScreenFileCopyFilledIcon()
  }) as @Composable () -> Unit

  internal val editIcon: @Composable () -> Unit = composableLambdaInstance(1349781609,
      false, @Composable {
    ViewScreenEditIcon()
  }) as @Composable () -> Unit

  internal val checkCircleIcon: @Composable () -> Unit = composableLambdaInstance(-2047839657,
      false, @Composable {
    ViewScreenCheckCircleIcon()
  }) as @Composable () -> Unit

  internal val deleteIcon: @Composable () -> Unit = composableLambdaInstance(-1992209116,
      false, @Composable {
    ViewScreenDeleteIcon()
  }) as @Composable () -> Unit

  internal val fileCopyIcon: @Composable () -> Unit = composableLambdaInstance(147659177,
      false, @Composable {
    ViewScreenFileCopyIcon()
  }) as @Composable () -> Unit

  /**
   * The wrapper receives the row scope as an explicit argument and calls the extension on it.
   * After the cast, the value fits any RowScope content slot, such as the body of a Button.
   */
  internal val editButtonContent: @Composable RowScope.() -> Unit =
      composableLambdaInstance(-1733072694, false, @Composable { rowScope: RowScope ->
    rowScope.ViewScreenEditButtonContent()
  }) as @Composable RowScope.() -> Unit

  internal val baseNameSample: @Composable () -> Unit = composableLambdaInstance(-947911948,
      false, @Composable {
    ViewScreenBaseNameSample()
  }) as @Composable () -> Unit

  internal val walletSample: @Composable () -> Unit = composableLambdaInstance(1279457075,
      false, @Composable {
    ViewScreenWalletSample()
  }) as @Composable () -> Unit

  internal val twoColumnsSample: @Composable () -> Unit = composableLambdaInstance(-320597484,
      false, @Composable {
    ViewScreenTwoColumnsSample()
  }) as @Composable () -> Unit
}
