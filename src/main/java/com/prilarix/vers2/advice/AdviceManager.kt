/*
 * Decides whether the one special pro-version banner is shown, from subscription state and a
 * waiting period kept in Prefs. getAdviceToDisplay gets the candidate from
 * getBaseMultiLanguageProAdvice through getNextAdvice, then filters it by SubscriptionStateHelper.
 * onAdviceClose stores the close time, which starts the wait again.
 */
package com.prilarix.vers2.advice

import android.content.Context
import com.prilarix.R
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.utils.Prefs

object AdviceManager {

    @JvmStatic
    @Synchronized
    fun getAdviceToDisplay(context: Context): Advice? {
        var nextAdvice = getNextAdvice(context)
        // Order matters: PRO-only advice is dropped for non-PRO users, showForPRO advice passes
        // for PRO users, and any other advice is hidden from PRO users.
        if (nextAdvice?.showOnlyForPRO == true && !SubscriptionStateHelper.isProAvailable()) {
            return null
        }
        if (nextAdvice?.showForPRO == true && SubscriptionStateHelper.isProAvailable()) {
            return nextAdvice
        }

        if (SubscriptionStateHelper.isProAvailable()) {
            return null
        }
        return nextAdvice

    }


    /**
     * The only advice given out is the special banner, so closing one starts its waiting period
     * again.
     */
    @JvmStatic
    fun onAdviceClose(adviceId: Int, context: Context) {
        Prefs.setShowSpecialBannerTime(context, System.currentTimeMillis())
    }

    private fun getNextAdvice(context: Context): Advice? {
        val advice = getBaseMultiLanguageProAdvice(context)
        if (advice != null) return advice

        return null
    }



    private fun getWaitDaysBetweenMainScreenAdvices(): Int {
        val days = Prefs.getDaysInApp()

        // The wait shortens as app use grows: under 30 days gives 5, 30 to 89 gives 4, then 3.
        if (days < 30) return 5
        if (days < 90) return 4
        return 3
    }


    private fun getBaseMultiLanguageProAdvice(context: Context): Advice? {
        val nextAdviceDate = Prefs.getShowSpecialBannerTimeNullable(context);
        // Skip the banner while the stored time is still within the waiting period
        if (nextAdviceDate != null) {
            val currentTime = System.currentTimeMillis()
            // For a 4-day wait the span is 345600000 ms.
            if (nextAdviceDate > currentTime - getWaitDaysBetweenMainScreenAdvices() * 86400000L) return null
        }
        
        return Advice().apply {
            adviceId = -1
            showBottom = true
            text = context.getString(R.string.SpecialBannerProVersion)
        }
    }
}
