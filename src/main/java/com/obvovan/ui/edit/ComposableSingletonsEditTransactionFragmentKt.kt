/*
 * Wraps the OK and Cancel label lambdas once each in shared composable lambda instances, typed
 * with a RowScope receiver so they fit row-based button content.
 */
package com.obvovan.ui.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The unchecked casts assume each wrapper matches the Composer and Int parameters plus the
 * RowScope receiver.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsEditTransactionFragmentKt {
    val okLabel: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1491416303,
            false,
            EditTransactionFragmentOkLabel.content,
        ) as Function3<RowScope, Composer, Int, Unit>

    val cancelLabel: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -802289585,
            false,
            EditTransactionFragmentCancelLabel.content,
        ) as Function3<RowScope, Composer, Int, Unit>
}
