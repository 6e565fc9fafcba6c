/*
 * When invoked as a suspend block, reports the autocomplete-name feature as presented, and does
 * nothing when the view model is null.
 */
package com.obvovan.ui.edit

import com.obvovan.data.PremiumFeaturesHelper
import kotlinx.coroutines.CoroutineScope

private class AutoCompleteFeatureHint(
    private val viewModel: EditTransactionViewModel?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel?.onFeaturePresented(PremiumFeaturesHelper.Feature.AutoCompleteName)
    }
}
