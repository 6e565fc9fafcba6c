/*
 * Turns a login response status into the repository's login error type, using a connectivity check
 * when the status names no known failure.
 */
package com.obvovan.ui.sync

import com.prilarix.vers2.utils.Utils
import com.obvovan.domain.SyncRepository
import com.melvetia.finance.messages.LoginRs

fun LoginRs.LoginStatus?.mapToError(): SyncRepository.LoginError = when (this) {
  LoginRs.LoginStatus.INVALID_LOGIN -> SyncRepository.LoginError.InvalidLogin
  LoginRs.LoginStatus.INVALID_PASSWORD -> SyncRepository.LoginError.InvalidPassword
  LoginRs.LoginStatus.USER_FORBIDDEN -> SyncRepository.LoginError.UserForbidden
  else -> if (Utils.isOnline(null)) {
    SyncRepository.LoginError.ServerAccessError
  } else {
    SyncRepository.LoginError.NoInternetAccess
  }
}
