/*
 * Tracks how often a premium-feature suggestion was shown, keeping one JSON record per feature in
 * Prefs under the feature's key. isShowFeatureSuggestion reads that record to decide whether to
 * show the hint, and handleFeatureSuggestionCompleted updates it after a showing, skipping users
 * with Pro available.
 */
package com.obvovan.data

import android.util.Log
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Prefs
import com.google.gson.Gson
import java.time.LocalDate

object PremiumFeaturesHelper {

    private const val TAG = "PremiumFeaturesHelper"

    data class LastSuggestionData(
        val date: LocalDate,
        val countShown: Int,
        val feature: Feature
    )

    fun isShowFeatureSuggestion(feature: Feature): Boolean {
        val lastSuggestionDataJson = Prefs.getPreference(feature.getKey())
        val lastSuggestionData =
            lastSuggestionDataJson?.let { Gson().fromJson(it, LastSuggestionData::class.java) }
        val result = isTimeToShow(lastSuggestionData)
        Log.d(TAG, "isShowFeatureSuggestion $feature: $result")
        return result
    }

    /**
     * A missing record means no completed showing yet, so the hint is shown.
     */
    private fun isTimeToShow(lastSuggestionData: LastSuggestionData?): Boolean {
        if (lastSuggestionData == null)
            return true
        return when (lastSuggestionData.feature) {
            Feature.AutoCompleteName, Feature.AutoCompleteDescription -> true
        }
    }

    fun handleFeatureSuggestionCompleted(feature: Feature) {
        if (SubscriptionStateHelper.isProAvailable())
            return
        Log.d(TAG, "handleFeatureSuggestionCompleted $feature")
        val key = feature.getKey()
        val lastSuggestionDataJson = Prefs.getPreference(key)
        // On the first completion a zero-count record is built, so the copy below stores a count
        // of 1.
        val currentData: LastSuggestionData = if (lastSuggestionDataJson != null) {
            Gson().fromJson(lastSuggestionDataJson, LastSuggestionData::class.java)
        } else LastSuggestionData(
            date = LocalDate.now(),
            countShown = 0,
            feature = feature
        )
        val newData =
            currentData.copy(date = LocalDate.now(), countShown = currentData.countShown + 1, feature = feature)
        Prefs.savePreference(key, Gson().toJson(newData), MyApplication.getInstance())
    }

    enum class Feature(private val keyId: Int) {
        AutoCompleteName(0),
        AutoCompleteDescription(1);

        /**
         * Keys are the prefix plus keyId; for example, AutoCompleteDescription gives
         * KEY_FEATURE_1, so keyId values must stay unique to keep the records apart.
         */
        fun getKey(): String = KEY_FEATURE_ + keyId
    }

    private const val KEY_FEATURE_ = "KEY_FEATURE_"
}
