/*
 * Stores deactivated account IDs as one semicolon-joined preference string and reads them back as
 * a set. Reading returns an empty set unless isProAvailable is true.
 */
package com.obvovan.ui.list.accounts

import com.prilarix.vers2.billing.SubscriptionStateHelper
import com.prilarix.vers2.utils.Prefs

object AccountsUtils {

    fun getDeactivatedAccountIds(): Set<Long> {
        val set = Prefs.getPreference("DEACTIVATED_ACCOUNT_IDS")?.takeIf { it.isNotBlank() }
        if (!SubscriptionStateHelper.isProAvailable()) {
            return setOf()
        } else {
            // Every piece must parse as a Long, so one malformed entry throws.
            return if (set != null) set.split(";").map { it.toLong() }.toSet() else setOf()
        }
    }

    fun changeActivatedState(accountId: Long, activated: Boolean) {
        val currentIds = Prefs.getPreference("DEACTIVATED_ACCOUNT_IDS")?.takeIf { it.isNotBlank() }
            ?.split(";")?.map { it.toLong() }?.toSet() ?: setOf()
        // Adding an ID that is already present writes it twice, such as "5;5". The next read
        // collapses it again through toSet.
        val mutableList = currentIds.toMutableList()
        if (activated) {
            mutableList.remove(accountId)
        } else {
            mutableList.add(accountId)
        }

        // An empty list joins to "", which both readers treat as no IDs because of isNotBlank.
        val deactivatedList = mutableList.joinToString(separator = ";")

        Prefs.savePreference(
            "DEACTIVATED_ACCOUNT_IDS",
            deactivatedList
        )
    }
}
