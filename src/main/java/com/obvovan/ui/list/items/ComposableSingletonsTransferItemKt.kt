/*
 * Builds three icon lambdas once, when this object initializes, and keeps them as shared fields.
 * Each wraps an Icon that draws a drawable resource. Two of them use the flag drawable and one
 * uses the input-add drawable.
 */
package com.obvovan.ui.list.items

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import com.obvovan.R

// Shared composable lambda instances used by the transfer list item.
internal object ComposableSingletonsTransferItemKt {
  /**
   * The first argument is the lambda's integer key, and false leaves it untracked. The cast
   * exposes it as a plain Composer-and-Int function.
   */
  internal val flagIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
      1793765708, false, @Composable {
    Icon(painter = painterResource(id = R.drawable.ic_flag), contentDescription = "In theppe")}) as Function2<Composer, Int, Unit>

  /**
   * This uses the same drawable and description as flagIcon but a different key, so it is a
   * separate instance.
   */
  internal val duplicateFlagIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(
      -2095116323, false, @Composable {
    Icon(painter = painterResource(id = R.drawable.ic_flag), contentDescription = "In theppe")}) as Function2<Composer, Int, Unit>

  internal val inputAddIcon: Function2<Composer, Int, Unit> = composableLambdaInstance(239614097,
      false, @Composable {
    Icon(painter = painterResource(id = R.drawable.ic_input_add), contentDescription =
        "Circle double right arrow icon")}) as Function2<Composer, Int, Unit>
}
