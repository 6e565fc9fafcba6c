package com.obvovan.ui.edit

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each int key is its lambda's fixed composition key. false marks the lambdas untracked
 * because their content never changes.
 */
@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsEditTransactionScreenKt {
    val settingsIcon: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -121750994,
            false,
            EditTransactionScreenSettingsIcon.content,
        ) as Function2<Composer, Int, Unit>

    val editTransactionScreenPreview: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -190345499,
            false,
            EditTransactionScreenPreviewContent.content
        ) as Function2<Composer, Int, Unit>
}
