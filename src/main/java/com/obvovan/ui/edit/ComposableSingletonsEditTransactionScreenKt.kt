package com.obvovan.ui.edit

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each key matches its property name's number, sign included. false marks the lambdas untracked
 * because their content never changes.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsEditTransactionScreenKt {
    val `lambda$-121750994`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -121750994,
            false,
            ComposableSingletonsEditTransactionScreenKtLambda121750994.content,
        ) as Function2<Composer, Int, Unit>

    val `lambda$-190345499`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -190345499,
            false,
            ComposableSingletonsEditTransactionScreenKtLambda190345499.content
        ) as Function2<Composer, Int, Unit>
}
