package com.obvovan.ui.edit

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Function3 puts the RowScope receiver first, then Composer and the Int flags. Keys are negative
 * to match the property names.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsEditTransactionFragmentKt {
    val `lambda$-1491416303`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1491416303,
            false,
            ComposableSingletonsEditTransactionFragmentKtLambda1491416303.content,
        ) as Function3<RowScope, Composer, Int, Unit>

    val `lambda$-802289585`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -802289585,
            false,
            ComposableSingletonsEditTransactionFragmentKtLambda802289585.content,
        ) as Function3<RowScope, Composer, Int, Unit>
}
