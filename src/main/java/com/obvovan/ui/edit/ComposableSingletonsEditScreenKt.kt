package com.obvovan.ui.edit

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The cast is unchecked because the lambda instance is narrowed to its raw function type.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsEditScreenKt {
    /**
     * The int key must match this property's name. false marks the lambda untracked, since its
     * content never changes.
     */
    val `lambda$445523001`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            445523001,
            false,
            ComposableSingletonsEditScreenKtLambda445523001.content,
        ) as Function2<Composer, Int, Unit>

    val `lambda$154079404`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            154079404,
            false,
            ComposableSingletonsEditScreenKtLambda154079404.content,
        ) as Function2<Composer, Int, Unit>

    val `lambda$1939542271`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1939542271,
            false,
            ComposableSingletonsEditScreenKtLambda1939542271.content
        ) as Function2<Composer, Int, Unit>
}
