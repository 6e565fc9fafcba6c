/*
 * Formats hierarchical category paths for display and opens the price screen when a subscription
 * is required. The overload taking the older source reports it to the old analytics first and
 * converts it before navigating. The overload taking the newer source navigates directly.
 */
package com.obvovan.ui

import android.app.Activity
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.utils.BillingUtils
import com.obvovan.domain.Analytics

object UiHelper {

    fun fullCategoryNameToDisplay(name: String): String {
        val split = name.split(" > ")
        // Each segment but the last ends with a newline, and the next segment is indented by three
        // spaces per earlier depth before " - ". For example, "A > B > C" becomes "A\n - B\n    -
        // C", and a name without the separator comes back unchanged.
        return split.mapIndexed { index, s -> "" + (if (index != split.lastIndex) "$s\n" + "   ".repeat(index) + " - " else s) }.joinToString("")
    }

    fun showOrGoSubscriptionRequired(activity: Activity, subsReqSource: AnalyticsOld.SubsReqSource) {
        AnalyticsOld.onSubsReqSource(subsReqSource)
        BillingUtils.goToPrice(activity, subsReqSource.toNewSubsSource())
    }

    fun showOrGoSubscriptionRequired(activity: Activity, subsReqSource: Analytics.SubsSource) {
        BillingUtils.goToPrice(activity, subsReqSource)
    }

    /**
     * Maps each old source to one new source, several under different names, such as
     * SettingsProVersion to SettingsScreen. With no else branch, this when compiles only while
     * every old constant is listed.
     */
    fun AnalyticsOld.SubsReqSource.toNewSubsSource(): Analytics.SubsSource {
        return when (this) {
            AnalyticsOld.SubsReqSource.SubsReqSource_NameAutoComplete -> Analytics.SubsSource.NameAutoComplete
            AnalyticsOld.SubsReqSource.SubsReqSource_DescriptionAutoComplete -> Analytics.SubsSource.DescriptionAutoComplete
            AnalyticsOld.SubsReqSource.SubsReqSource_AboutScreen -> Analytics.SubsSource.AboutScreen
            AnalyticsOld.SubsReqSource.SubsReqSource_AutoSync -> Analytics.SubsSource.AutoSync
            AnalyticsOld.SubsReqSource.SubsReqSource_SettingsProVersion -> Analytics.SubsSource.SettingsScreen
            AnalyticsOld.SubsReqSource.SubsReqSource_SearchText -> Analytics.SubsSource.SearchText
            AnalyticsOld.SubsReqSource.SubsReqSource_WalletIcons -> Analytics.SubsSource.WalletIcons
            AnalyticsOld.SubsReqSource.SubsReqSource_MainScreenAdvice -> Analytics.SubsSource.MainScreenAdvice
            AnalyticsOld.SubsReqSource.SubsReqSource_Fingerprint -> Analytics.SubsSource.Fingerprint
            AnalyticsOld.SubsReqSource.SubsReqSource_Advice -> Analytics.SubsSource.CustomAdvice
            AnalyticsOld.SubsReqSource.SubsReqSource_LimitMultiAccounts -> Analytics.SubsSource.BudgetMultiAccounts
            AnalyticsOld.SubsReqSource.SubsReqSource_DeactivateAccount -> Analytics.SubsSource.DeactivateAccount
            AnalyticsOld.SubsReqSource.SubsReqSource_PlanningInterval -> Analytics.SubsSource.PlanningInterval
            AnalyticsOld.SubsReqSource.SubsReqSource_ColorPicker -> Analytics.SubsSource.ThemeColorPicker
        }
    }


}
