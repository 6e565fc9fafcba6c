/*
 * Maps each sync login error to the string resource used as its title. The when has no else
 * branch, so a new LoginError subtype will not compile until it is given a title here.
 */
package com.obvovan.ui.sync

import com.prilarix.R
import com.obvovan.domain.SyncRepository

fun SyncRepository.LoginError.titleResId(): Int =
    when (this) {
        is SyncRepository.LoginError.VersionExpired -> R.string.AppNeedUpdate
        is SyncRepository.LoginError.InvalidLogin -> R.string.LoginIncorrect
        is SyncRepository.LoginError.InvalidPassword -> R.string.PasswordIncorrect
        is SyncRepository.LoginError.UserForbidden -> R.string.UserTemporaryBlocked
        is SyncRepository.LoginError.NoInternetAccess -> R.string.CloudNotAvailableInternetDoesntAccess
        is SyncRepository.LoginError.ServerAccessError -> R.string.ServerAccessError
    }
