/*
 * Processes Play Billing purchases. For each purchased item it acknowledges the purchase if needed
 * and reports it to a server once per stored account. It then updates the device's
 * active-subscription flag. handlePurchases drives the flow: acknowledgePurchaseIfNeeded runs
 * first, then sendSubscriptionDataIfNeeded, which asks isSendPurchaseRequired whether a send is
 * due and records each outcome through onSendTokenError or onSendTokenCompleted. All throttling
 * state is one Gson-serialized list in Prefs under PREFS_KEY_SUBSCRIPTION_HANDLE_STATES. Every
 * outcome is appended to it by reading the whole list, adding one entry and saving it back.
 */
package com.prilarix.vers2.billing

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import com.prilarix.vers2.utils.Prefs
import com.obvovan.StartAppHelper
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionHandler (private val billingClient: BillingClient, private val appContext: Context){

    fun handlePurchases(activity: FragmentActivity, purchases: List<Purchase>) {
        // The result is discarded, and the coroutine is cancelled with the activity's lifecycle.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            handlePurchases(purchases)
        }
    }

    //Returns true only when an active purchase was newly acknowledged and all its data was sent successfully
    suspend fun handlePurchases(purchases: List<Purchase>) : Boolean {
        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, handlePurchasesd, size: ${purchases.size}")

        var allPreviouslySentSuccessfully = true

        // Returning here skips setHasActiveSubscription, so the stored flag keeps its previous
        // value when the client is not connected.
        if(!billingClient.isReady) {
            Log.d(TAG, "billingResult is not ready yet")
            return false
        }

        var hasActiveSubscriptionOnTheDevice = false
        var acknowledgeCompleted = false

        // The labelled return@continuing skips to the next purchase, like continue.
        purchases.forEach continuing@ { purchase ->
            if(purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                return@continuing
            }

            hasActiveSubscriptionOnTheDevice = true
            // This is read before acknowledging and overwritten by each purchased item, so only
            // the last PURCHASED entry counts. For example, [unacknowledged, acknowledged] leaves
            // it false.
            acknowledgeCompleted = !purchase.isAcknowledged

            //If not acknowledged, acknowledge
            acknowledgePurchaseIfNeeded(purchase)

            val resultSendSubscription = sendSubscriptionDataIfNeeded(purchase)

            // isSuccess is true both when nothing needed sending (null) and when every send
            // completed. It is false only when some account got status 3.
            val allSentSuccess = resultSendSubscription.isSuccess

            allPreviouslySentSuccessfully = allPreviouslySentSuccessfully && allSentSuccess
        }

        StartAppHelper.logMessageByTimestampIfNeeded("handlePurchases setHasActiveSubscription")
        // This is written even when no purchase is PURCHASED, which stores false.
        SubscriptionStateHelper.setHasActiveSubscription(hasActiveSubscriptionOnTheDevice)
        StartAppHelper.logMessageByTimestampIfNeeded("MainActivityLegacy, handlePurchases, result success: $allPreviouslySentSuccessfully")

        // Example: one unacknowledged purchased item whose sends succeed or are skipped gives
        // true. An already-acknowledged item gives false.
        return allPreviouslySentSuccessfully && hasActiveSubscriptionOnTheDevice && acknowledgeCompleted
    }

    private suspend fun sendSubscriptionDataIfNeeded(purchase: Purchase): Result<Boolean?> {
        Log.d(TAG, "sendSubscriptionDataIfNeeded - purchase: ${purchase.purchaseToken}, orderId: ${purchase.orderId}")

        var isSubscriptionDataAlreadySent: Boolean? = null

        val accountsToSendSubscription = getAccountsToSendSubscription()

        //No account yet (user not signed in or signed up): exit without an error
        if(accountsToSendSubscription.isEmpty()) {
            Log.d(TAG, "User is not authorized, just waiting for an account")
            return Result.success(null)
        }

        accountsToSendSubscription.forEach continuing@ { currentAccount ->
            if (!isSendPurchaseRequired(purchase, currentAccount)) {
                return@continuing
            }
            Log.d(TAG, "currentAccount: $currentAccount")
            Firebase.crashlytics.log("current accountType: ${currentAccount.accountType}")
            val accountName = if(currentAccount.accountName.indexOf("@") > 0) currentAccount.accountName.substring(0, currentAccount.accountName.indexOf("@")) else currentAccount.accountName
            Firebase.crashlytics.log("current accountName: $accountName")

            val data = SendInAppOnServerObservable.InAppData(
                currentAccount.accountName,
                currentAccount.accountType,
                purchase.purchaseToken,
                purchase.products.first(),
                purchase.orderId
            )

            // Only status 3 counts as a failure. Any other code, including null, is recorded as
            // completed.
            val resultStatusCode = SendInAppOnServerObservable.send(billingClient, data)
            if(resultStatusCode != null && resultStatusCode == 3) {
                onSendTokenError(purchase, currentAccount)
                isSubscriptionDataAlreadySent = false
            } else {
                onSendTokenCompleted(purchase, currentAccount)
                // A false from an earlier account is never replaced by a later success. So with
                // accounts [fail, ok], the method still returns a failure.
                if(isSubscriptionDataAlreadySent == null) {
                    isSubscriptionDataAlreadySent = true
                }
            }
        }

        // null means every account was skipped by isSendPurchaseRequired, which is treated as
        // success.
        if(isSubscriptionDataAlreadySent == false) {
            return Result.failure(RuntimeException("SendInAppOnServer FAILED"))
        }

        return Result.success(null)
    }


    private fun isSendPurchaseRequired(purchase: Purchase, appAccount: AppAccount): Boolean {
        val subscriptionHandleData = mapToSubscriptionHandleData(purchase, appAccount)

        // Entries are matched by data-class equality on token, order id, account name and type.
        // Only the newest of them is used.
        val lastSubscriptionAppliedData = getSubscriptionHandleDataWithsStates()
            .filter { it.subscriptionHandleData == subscriptionHandleData }
            .maxByOrNull { it.time }

        Log.d(TAG, "isSendPurchaseRequired - lastSubscriptionAppliedData: $lastSubscriptionAppliedData")

        // A failed send may be retried after 3 hours, which is 3 * 3,600,000 = 10,800,000 ms.
        // After a success, the wait is 8 hours.
        val resendWaitTimeHours = if(lastSubscriptionAppliedData?.success == true) 8 else 3
        val sentMoreThanOneHourBefore = lastSubscriptionAppliedData != null && lastSubscriptionAppliedData.time < (System.currentTimeMillis() - resendWaitTimeHours * 60 * 60 * 1000L)
        Log.d(TAG, "isSendPurchaseRequired - sentMoreThanOneHourBefore: $sentMoreThanOneHourBefore")

        // A missing server date is treated as 0L, so it always counts as in the past.
        val serverSubscriptionDateInThePast = (SubscriptionStateHelper.loadSubscriptionDate() ?: 0L) < System.currentTimeMillis()
        Log.d(TAG, "isSendPurchaseRequired - serverSubscriptionDateInThePast: $serverSubscriptionDateInThePast")



        //Send the subscription if it was never sent, or if
        //- the subscription date in the server database is in the past and
        //- the previous sending is older than the resend wait time (8 hours after a success, 3 hours after a failure)

        val isSendSubscriptionRequired = lastSubscriptionAppliedData == null || serverSubscriptionDateInThePast && sentMoreThanOneHourBefore
        // && binds tighter than ||, so the expression reads as null || (past && old).
        return isSendSubscriptionRequired
    }

    private fun mapToSubscriptionHandleData(purchase: Purchase, appAccount: AppAccount): SubscriptionHandleData {
        return SubscriptionHandleData(purchase.purchaseToken, purchase.orderId, appAccount.accountName, appAccount.accountType)
    }

    /**
     * This appends a failure entry stamped now, which starts the 3-hour retry wait for this
     * purchase and account.
     */
    private fun onSendTokenError(purchase: Purchase, currentAccount: AppAccount) {
        Firebase.crashlytics.recordException(RuntimeException("SendInAppOnServer FAILED for the orderId: ${purchase.orderId}"))
        Log.d(TAG, "onSendTokenError - purchaseToken: ${purchase.purchaseToken}, orderId: ${purchase.orderId}")

        val subscriptionDataApplied = SubscriptionHandleDataWithsState(mapToSubscriptionHandleData(purchase, currentAccount),false, System.currentTimeMillis())

        saveSubscriptionHandleDataWithsState(subscriptionDataApplied)
    }

    /**
     * This appends a success entry stamped now, which starts the 8-hour wait. Crashlytics also
     * receives a non-fatal exception carrying the order id.
     */
    private fun onSendTokenCompleted(purchase: Purchase, currentAccount: AppAccount) {
        Firebase.crashlytics.recordException(RuntimeException("SendInAppOnServer COMPLETED for the orderId: ${purchase.orderId}"))
        Log.d(TAG, "onSendTokenCompleted - purchaseToken: ${purchase.purchaseToken}, orderId: ${purchase.orderId}")

        val subscriptionDataApplied = SubscriptionHandleDataWithsState(mapToSubscriptionHandleData(purchase, currentAccount),true, System.currentTimeMillis())

        saveSubscriptionHandleDataWithsState(subscriptionDataApplied)
    }

    /**
     * This returns an empty list when the key is absent or when Gson yields null for the stored
     * text.
     */
    private fun getSubscriptionHandleDataWithsStates(): List<SubscriptionHandleDataWithsState> {
        val serializedList = Prefs.getPreference(PREFS_KEY_SUBSCRIPTION_HANDLE_STATES)
        serializedList ?: return listOf()

        // The anonymous TypeToken subclass keeps the element type, which erasure would otherwise
        // lose, so Gson builds SubscriptionHandleDataWithsState objects.
        val subscriptionHandleStatesType = object : TypeToken<ArrayList<SubscriptionHandleDataWithsState>>() {}.type

        return Gson().fromJson(serializedList, subscriptionHandleStatesType) ?: listOf()
    }
    private fun saveSubscriptionHandleDataWithsState(subscriptionHandleDataWithsState: SubscriptionHandleDataWithsState) {
        // Entries are only ever added here, never removed or replaced. isSendPurchaseRequired
        // copes with this by taking the newest matching entry.
        val list = getSubscriptionHandleDataWithsStates() + subscriptionHandleDataWithsState
        Prefs.savePreferenceList(PREFS_KEY_SUBSCRIPTION_HANDLE_STATES, list)
    }


    /**
     * The billing response code is only logged. A failed acknowledgement does not change the
     * caller's result.
     */
    private suspend fun acknowledgePurchaseIfNeeded(purchase: Purchase) {
        if (purchase.isAcknowledged) {
            Log.d(TAG, "acknowledgePurchase, purchase isAcknowledged already")
            return
        }

        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        val acknowledgeResult = billingClient.acknowledgePurchase(acknowledgePurchaseParams)
        Log.d(TAG, "acknowledgePurchase completed, response code: ${acknowledgeResult.responseCode}")
    }

    /**
     * Nothing in this class reads accountType beyond sending it, logging it and using it as part
     * of the history key.
     */
    data class AppAccount(
        val accountName: String,
        val accountType: String,
    )

    /**
     * This is the equality key for the send history. orderId is nullable because Purchase.orderId
     * may be null.
     */
    private data class SubscriptionHandleData(
        val purchaseToken: String,
        val orderId: String?,
        val accountName: String,
        val accountType: String,

        )

    /**
     * time is epoch milliseconds from System.currentTimeMillis(). success tells
     * isSendPurchaseRequired which wait, 8 or 3 hours, applies.
     */
    private data class SubscriptionHandleDataWithsState(
        val subscriptionHandleData: SubscriptionHandleData,
        val success: Boolean,
        val time: Long,
    )

    companion object {
        private const val TAG = "SubscriptionHandler"
        private const val PREFS_KEY_SUBSCRIPTION_HANDLE_STATES = "PREFS_KEY_SUBSCRIPTION_HANDLE_STATES"
        /**
         * The login account is added before the Google account name. The result is empty when
         * neither is stored, and sendSubscriptionDataIfNeeded treats that as nothing to send.
         */
        fun getAccountsToSendSubscription() : List<AppAccount> {
            return mutableListOf<AppAccount>().apply {
                Prefs.loadLogin()?.let {
                    add(AppAccount(it, "TYPE_ACCOUNT_FINANCEPM"))
                }
                Prefs.loadGoogleAccName()?.let {
                    add(AppAccount(it, "TYPE_ACCOUNT_GOOGLE"))
                }
            }
        }

        /**
         * This takes the first account in the list, so the login account wins whenever both are
         * stored. It returns null when neither is stored.
         */
        fun getMainAccountToSendInApp() = getAccountsToSendSubscription().firstOrNull()

    }
}
