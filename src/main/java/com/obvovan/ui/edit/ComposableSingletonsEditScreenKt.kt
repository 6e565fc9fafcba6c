package com.obvovan.ui.edit

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The cast is unchecked because the lambda instance is narrowed to its raw function type.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsEditScreenKt {
    /**
     * The int key is the lambda's fixed composition key. false marks the lambda untracked, since its
     * content never changes.
     */
    val checkCircleIcon: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            445523001,
            false,
            EditScreenCheckCircleIcon.content,
        ) as Function2<Composer, Int, Unit>

    val deleteIcon: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            154079404,
            false,
            EditScreenDeleteIcon.content,
        ) as Function2<Composer, Int, Unit>

    val editScreenPreview: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            1939542271,
            false,
            EditScreenPreviewContent.content
        ) as Function2<Composer, Int, Unit>
}
