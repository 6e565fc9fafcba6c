package com.prilarix.vers2.utils

import android.app.Activity
import com.prilarix.vers2.analytics.AnalyticsOld
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.ui.BillingActivityNew
import com.prilarix.vers2.ui.MyApplication
import com.obvovan.domain.Analytics

object BillingUtils {

    @JvmStatic
    @JvmOverloads
    fun goToPrice(activity: Activity, subsSource: Analytics.SubsSource = Analytics.SubsSource.Default) {
        val proAvailable = SubscriptionStateHelper.isProAvailable()
        // The special-prefix event goes out only without pro. The plain start-flow event always
        // goes out.
        if (!proAvailable) {
            AnalyticsOld.onSubscriptionsWithSpecialPrefix(AnalyticsOld.Subscriptions.Subs_StartFlow)
        }
        AnalyticsOld.onSubscriptions(AnalyticsOld.Subscriptions.Subs_StartFlow)
        Analytics.sendEvent(Analytics.SubsEvent.ShowScreen, mapOf(Analytics.Params.source to subsSource))
        BillingActivityNew.startActivity(activity)
    }

    /**
     * The subscription line of the about screen: what SubscriptionStateHelper shows for the
     * current state. Without Pro it is null (the screen keeps its own text) unless
     * [showWhenInactive] asks for the "no active subscription" text too.
     */
    @JvmStatic
    fun getSubscriptionDate(showWhenInactive: Boolean): String? =
        if (showWhenInactive || SubscriptionStateHelper.isProAvailable()) {
            SubscriptionStateHelper.getProExpiredDateToDisplay(MyApplication.getInstance())
        } else null

    /**
     * True only for an exact, case-sensitive match with one of these ids.
     */
    fun isProPeriodSku(sku: String) =
        "subscription_1month" == sku ||
                "subscription_google_1month" == sku ||
                "subscription_1year" == sku ||
                "subscription_google_1year" == sku ||
                "subscription_1year_full_price" == sku ||
                "subscription_1year_trial" == sku
}
