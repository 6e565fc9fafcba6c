/*
 * Sends a login request built from the saved login, password, device id and app version. It then
 * stores parts of the response in fields that SyncExecutingHelper.validateSyncLoginHelper checks
 * later. A non-OK status returns an error before any field is set. An EXPIRED flag returns after
 * the two login fields are set, but before the cloud and version fields are set.
 */
package com.prilarix.service

import android.content.Context
import com.prilarix.R
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.ui.sync.SyncUtils
import com.prilarix.vers2.utils.Prefs
import com.obvovan.data.SyncRepositoryImpl
import com.obvovan.ui.sync.mapToError
import com.melvetia.finance.messages.LoginRq
import com.melvetia.finance.messages.LoginRs
import com.melvetia.finance.messages.domain.SettingsProperty

class SyncLoginHelper {

    /**
     * Set to true only when FIRST_LOGIN is "1" and never reset, so a reused instance keeps true.
     */
    var usersCloudIsEmpty: Boolean = false
    /**
     * Stays 0 unless the response has ZERO_VERSION; toLong throws NumberFormatException if that
     * value is not a number.
     */
    var zeroVersion: Long = 0
    var lastSyncLogin: String? = null
    var currentSyncLogin: String? = null

    private val context: Context = MyApplication.getInstance()


    fun startAndValidate(): SyncRepositoryImpl.SyncResult {
        val rq = LoginRq()
        rq.userName = Prefs.loadLogin()
        rq.password = Prefs.getPreference("sync_pass", context)
        val deviceId = Prefs.getPreferenceLong("device_id", context)
        // With no saved device id, the request keeps whatever deviceId LoginRq starts with.
        if (deviceId != null)
            rq.deviceId = deviceId.toLong()
        rq.settings = arrayOf(SettingsProperty("APP_VERSION", context.getString(R.string.version_sync_name)))
        val o = SyncUtils.executeOperation(rq)
        // Throws ClassCastException if executeOperation returns anything other than a LoginRs.
        val loginRs = o as LoginRs
        return validateResponse(loginRs)
    }

    private fun validateResponse(loginRs: LoginRs): SyncRepositoryImpl.SyncResult {
        if (loginRs.status != LoginRs.LoginStatus.OK) {
            return SyncRepositoryImpl.SyncResult.LoginError(loginRs.status.mapToError())
        }
        lastSyncLogin = Prefs.getPreference("last_sync_login", context)
        currentSyncLogin = Prefs.loadLogin()
        //check if our app is expired
        if ("1" == loginRs.values["EXPIRED"]) {
            return SyncRepositoryImpl.SyncResult.AppUpdateRequired
        }
        val doNotSync = loginRs.values["FIRST_LOGIN"]
        if ("1" == doNotSync) {
            usersCloudIsEmpty = true
        }
        val zeroVers = loginRs.values["ZERO_VERSION"]
        if (zeroVers != null) {
            zeroVersion = zeroVers.toLong()
        }
        return SyncRepositoryImpl.SyncResult.Ok
    }

}
