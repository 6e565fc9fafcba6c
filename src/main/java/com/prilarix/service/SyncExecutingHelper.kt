/*
 * Turns the login state held by a SyncLoginHelper into a sync decision: proceed, or clear app or
 * cloud data first. The helper's fields are filled only by its startAndValidate.
 */
package com.prilarix.service

import android.content.Context
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.utils.Prefs
import com.obvovan.data.SyncRepositoryImpl

open class SyncExecutingHelper(protected var context: Context = MyApplication.getInstance()) {

    fun validateSyncLoginHelper(syncLoginHelper: SyncLoginHelper): SyncRepositoryImpl.SyncResult {
        // тянем данные из облака
        if (!syncLoginHelper.usersCloudIsEmpty) {
            // Example: a zeroVersion of 5 against a local version of 3, or 3 against 3, clears
            // local data. Only a lower zero version goes on to the login check.
            if (syncLoginHelper.zeroVersion >= Prefs.loadChangeListVersion(context))
                return SyncRepositoryImpl.SyncResult.ClearAppDataRequired
            else {
                if (syncLoginHelper.currentSyncLogin != syncLoginHelper.lastSyncLogin)
                    return SyncRepositoryImpl.SyncResult.ClearAppDataRequired
            }
        }
        // записываем весь массив следов
        if (syncLoginHelper.usersCloudIsEmpty) {
            if (syncLoginHelper.zeroVersion >= Prefs.loadChangeListVersion(context))
                return SyncRepositoryImpl.SyncResult.ClearCloudDataRequired
            else
            // if switch user
                if (syncLoginHelper.lastSyncLogin != null && syncLoginHelper.lastSyncLogin != syncLoginHelper.currentSyncLogin)
                    return SyncRepositoryImpl.SyncResult.ClearCloudDataRequired
        }
        return SyncRepositoryImpl.SyncResult.Ok
    }

}
