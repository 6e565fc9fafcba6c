/*
 * Decides whether paid features are on and builds the subscription status text from a stored
 * active flag and three stored expiry timestamps. Each setter saves its preference first and then
 * calls refreshByResultSubscriptionDate. That method re-reads the state, switches auto sync off
 * when pro is no longer available and asks the application to recompute its ads type. The expiry
 * used throughout is the latest of the three timestamps, and pro stays available until one day
 * after it.
 */
package com.prilarix.vers2.billing

import android.content.Context
import android.util.Log
import com.prilarix.R
import com.prilarix.vers2.test.CreateTestData
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.DateUtils
import com.prilarix.vers2.utils.Prefs
import java.util.Calendar

object SubscriptionStateHelper {
    private const val TURN_ON_PRO_FLAG = false // Пометить PROE ВЕРСИЮ (Отключить рекламу, включить синхронизацию)
    private const val HAS_ACTIVE_SUBSCRIPTION = "HAS_ACTIVE_SUBSCRIPTION"
    private const val SUBSCRIPTION_DATE = "subscription_date"
    private const val LOCAL_SUBSCRIPTION_DATE = "local_subscription_date"
    private const val BILLING_UNAVAILABLE_SUBSCRIPTION_DATE = "billing_unavailable_subscription_date"
    private const val TAG = "SubscriptionStateHelper"

    /**
     * Fetched from the application singleton on every access, so the object holds no context of
     * its own.
     */
    private val context: Context
        get() = MyApplication.getInstance()

    fun hasActiveGoogleSubscription(): Boolean{
        // True when any one of the test switch, the constant flag or the flag saved by
        // setHasActiveSubscription is set.
        return CreateTestData.IS_TEST || TURN_ON_PRO_FLAG || Prefs.getPreferenceBoolean(HAS_ACTIVE_SUBSCRIPTION, context)
    }

    fun isProAvailable(): Boolean {
        // Without the flag, pro still holds while now is at or before the latest stored expiry
        // plus one day; with no stored date the null falls through to false.
        return hasActiveGoogleSubscription() || (loadSubscriptionDatePlusDay()?.let { System.currentTimeMillis() <= it } ?: false)
    }

    fun getProExpiredDateToDisplay(context: Context): String {
        val subscriptionDate = SubscriptionStateHelper.loadSubscriptionDatePlusDay()
        val subscriptionDateForDisplay = SubscriptionStateHelper.loadResultSubscriptionDate()
        val isGoogleActiveSubscription = SubscriptionStateHelper.hasActiveGoogleSubscription()
        val calendar = Calendar.getInstance()
        // With no stored date the calendar is set to 0, which gives the year 1970, so the
        // unlimited branch cannot match and the later branches decide.
        calendar.timeInMillis = subscriptionDate ?: 0
        val year = calendar.get(Calendar.YEAR)
        return when {
            year > 2100 -> {
                context.getString(R.string.SubUnlim)
            }
            subscriptionDate != null && subscriptionDate > System.currentTimeMillis() -> {
                if (isGoogleActiveSubscription) {
                    // The assertion holds because a non-null plus-day date only comes from a
                    // non-null result date; the date shown is that raw date, one day earlier than
                    // the one compared above.
                    context.getString(R.string.subscription_is_active_next_payment_date, DateUtils.getDateCurrentLocToString(subscriptionDateForDisplay!!))
                } else {
                    context.getString(R.string.subscription_is_active_until, DateUtils.getDateCurrentLocToString(subscriptionDate))
                }
            }
            isGoogleActiveSubscription -> {
                context.getString(R.string.subscription_is_active)
            }
            else -> {
                context.getString(R.string.subscription_no_active)
            }
        }
    }

    fun setHasActiveSubscription(active: Boolean) {
        Log.d(TAG, "setHasActiveSubscription: $active")
        Prefs.savePreferenceBoolean(HAS_ACTIVE_SUBSCRIPTION, active, context)
        refreshByResultSubscriptionDate("setHasActiveSubscription")
    }

    fun saveSubscriptionDate(date: Long?) {
        Log.d(TAG, "saveSubscriptionDate: $date")
        Prefs.savePreferenceLong(SUBSCRIPTION_DATE, date, context)
        refreshByResultSubscriptionDate("saveSubscriptionDate")
    }

    fun saveLocalSubscriptionDate(date: Long?) {
        Log.d(TAG, "saveLocalSubscriptionDate: $date")
        Prefs.savePreferenceLong(LOCAL_SUBSCRIPTION_DATE, date, context)
        refreshByResultSubscriptionDate("saveLocalSubscriptionDate")
    }

    private fun refreshByResultSubscriptionDate(from: String) {
        // Runs after the caller has saved its value, so isProAvailable sees the new state; auto
        // sync is only switched off here, never back on.
        if (!isProAvailable()) {
            Prefs.setAutoSync(context, false)
        }
        MyApplication.getInstance().refreshCurrentAdsType(from)
    }

    fun loadSubscriptionDate(): Long? {
        return Prefs.getPreferenceLong(SUBSCRIPTION_DATE, context)
    }

    private fun loadLocalSubscriptionDate(): Long? {
        return Prefs.getPreferenceLong(LOCAL_SUBSCRIPTION_DATE, context)
    }

    private fun loadDemoSubscriptionDate(): Long? {
        return Prefs.getPreferenceLong(BILLING_UNAVAILABLE_SUBSCRIPTION_DATE, context)
    }

    private fun loadResultSubscriptionDate(): Long? {
        val subscriptionDate = loadSubscriptionDate()
        val subscriptionDateLocal = loadLocalSubscriptionDate()
        val demoSubscriptionDate = loadDemoSubscriptionDate()
        // Missing dates count as 0 and the largest wins, e.g. stored 1000, local null and demo 500
        // give 1000; if all three are missing or 0 the result is null.
        val resultSubscriptionDate = maxOf(maxOf(subscriptionDate ?: 0, subscriptionDateLocal ?: 0), demoSubscriptionDate ?: 0)
        return if (resultSubscriptionDate != 0L) {
            resultSubscriptionDate
        } else {
            null
        }
    }

    private fun loadSubscriptionDatePlusDay(): Long? {
        val date = loadResultSubscriptionDate()
        return if (date != null) {
            // Adds 86,400,000 ms, so a result date of 1000 becomes 86,401,000.
            date + ( 24 * 3600 * 1000 )
        } else {
            null
        }
    }

    fun addDemoPeriodForRussia() {
        // Writes now plus 2,592,000,000 ms under the key that loadDemoSubscriptionDate reads, so
        // this date joins the maximum in loadResultSubscriptionDate.
        Prefs.savePreferenceLong(BILLING_UNAVAILABLE_SUBSCRIPTION_DATE, System.currentTimeMillis() + 2_592_000_000L, MyApplication.getInstance())
        refreshByResultSubscriptionDate("addDemoPeriodForRussia")
    }
}
