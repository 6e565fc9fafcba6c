/*
 * Performs the start-up exchange with the server: depending on the request type, it sends a
 * StartRq for the stored login, for the stored Google account, or for both in turn, and builds a
 * Result from the replies. Each reply marked paid has its payment end saved as the subscription
 * date by handleStartRequest. For the two combined request types, the date is cleared when no
 * reply reported payment. Version and news data come only from the first reply, and the Google
 * reply adds only its paid flag.
 */
package com.prilarix.vers2.ui.sync

import com.prilarix.R
import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.tasks.StartRequestTask
import com.prilarix.vers2.tasks.StartRequestTask.RequestType.DoesNotSendFinancePmLogin
import com.prilarix.vers2.tasks.StartRequestTask.RequestType.SendBothLoginInQueue
import com.prilarix.vers2.tasks.StartRequestTask.RequestType.SendFinancePmLogin
import com.prilarix.vers2.tasks.StartRequestTask.RequestType.SendGoogleLogin
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.DateUtils
import com.prilarix.vers2.utils.Prefs
import com.prilarix.vers2.utils.Utils
import com.obvovan.StartAppHelper
import com.melvetia.finance.messages.StartRq
import com.melvetia.finance.messages.StartRs
import java.util.Locale

@Suppress("BlockingMethodInNonBlockingContext")
class StartRequestUseCase {

    data class Result(
        val newVersionAvailable: Boolean,
        val showNews: Boolean,
        val lastAvailableNewsId: Int?
    )

    /**
     * Returns null on any failure not caught inside, such as a failed Google request or a paid
     * reply without a payment end.
     */
    suspend operator fun invoke(requestType: StartRequestTask.RequestType): Result? {
        try {
            StartAppHelper.logMessageByTimestampIfNeeded("StartRequestUseCase started")
            var requestPaid: Boolean? = null
            var lastVersion: String? = null
            var lastNewsId: Int? = null
            // The Finance PM login request is skipped only for a pure Google login request
            if (requestType !== SendGoogleLogin || requestType === DoesNotSendFinancePmLogin) {
                // The user name is set only for SendFinancePmLogin and SendBothLoginInQueue, so
                // DoesNotSendFinancePmLogin sends just the language code.
                val startRq = StartRq()
                startRq.langCode = Locale.getDefault().language

                if (requestType == SendFinancePmLogin || requestType == SendBothLoginInQueue) {
                    startRq.userName = Prefs.loadLogin()
                }

                // A failure here is caught locally, unlike the Google request below.
                val startRs = try {
                    SyncUtils.executeOperation(startRq) as StartRs
                } catch (e: Throwable) {
                    e.printStackTrace()
                    null
                }

                if (startRs == null) {
                    StartAppHelper.logMessageByTimestampIfNeeded("StartRequestUseCase return result on null")
                    // Returns an empty result instead of null, and the Google request is not
                    // attempted.
                    return Result(false, false, null)
                }

                requestPaid = startRs.paid
                lastVersion = startRs.lastVersion
                lastNewsId = startRs.newsId

                handleStartRequest(startRs)
            }

            val googleAccountEmail = Prefs.loadGoogleAccName()
            if (googleAccountEmail != null && (requestType == SendGoogleLogin || requestType == SendBothLoginInQueue || requestType === DoesNotSendFinancePmLogin)) {
                val startRq = StartRq()
                startRq.langCode = Locale.getDefault().language
                startRq.googleUserEmail = googleAccountEmail
                startRq.langCode = Locale.getDefault().language

                val startRs = SyncUtils.executeOperation(startRq) as StartRs

                // A true flag from the first reply is kept; otherwise the Google reply decides, so
                // either account being paid counts as paid.
                if (requestPaid == null || !requestPaid) {
                    requestPaid = startRs.paid
                }

                handleStartRequest(startRs)
            }

            // Only the combined request types clear the subscription date, and only when no reply
            // reported payment.
            if ((requestType == SendBothLoginInQueue || requestType === DoesNotSendFinancePmLogin) && ((requestPaid == null) || !requestPaid)) {
                StartAppHelper.logMessageByTimestampIfNeeded("StartRequest change date to null")
                SubscriptionStateHelper.saveSubscriptionDate(null)
            }

            // News is shown when the server's news id is higher than the last one shown, for
            // example 7 against 5.
            val showNews = lastNewsId != null
                    && Prefs.loadLastShowedNewsId(MyApplication.getInstance()) < lastNewsId
            val newAppVersionAvailable = (lastVersion != null
                    && Utils.compareVersions(
                lastVersion,
                MyApplication.getInstance().getString(R.string.version_name)) > 0)


            StartAppHelper.logMessageByTimestampIfNeeded("StartRequestUseCase return result on completed")
            return Result(newAppVersionAvailable, showNews, lastNewsId)
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Saves a date only when the reply has paid == true; each space in paymentEnd becomes a dot
     * before DateUtils parses it.
     */
    private fun handleStartRequest(startRs: StartRs) {
        if (startRs.paid == true) {
            val date = DateUtils.getDateForSubscriptionSaving(" ".toRegex().replace(
                startRs.paymentEnd!!, "."))
            StartAppHelper.logMessageByTimestampIfNeeded("handleStartRequest")
            SubscriptionStateHelper.saveSubscriptionDate(date)
        }
    }
}
