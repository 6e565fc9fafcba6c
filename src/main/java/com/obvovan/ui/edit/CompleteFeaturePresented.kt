/*
 * Passes a presented premium feature to PremiumFeaturesHelper's suggestion-completed handler.
 */
package com.obvovan.ui.edit

import com.obvovan.data.PremiumFeaturesHelper

internal fun completeFeaturePresented(feature: PremiumFeaturesHelper.Feature) {
    PremiumFeaturesHelper.handleFeatureSuggestionCompleted(feature)
}
