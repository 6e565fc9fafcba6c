/*
 * Sets up Firebase Remote Config with a one-hour minimum fetch interval and local XML defaults.
 * Once the defaults are applied, it stores the instance on the application object. Until that
 * listener runs, getFirebaseRemoteConfig returns null and fetchIfNeeded does nothing. So
 * initialize must run first.
 */
package com.prilarix.vers2.ui

import com.prilarix.R
import com.obvovan.StartAppHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object FirebaseConfigRepository {

  /**
   * Reads under the object's lock, the same lock the defaults listener takes when it writes.
   */
  fun getFirebaseRemoteConfig(): FirebaseRemoteConfig? = synchronized(this) {
    MyApplication.instance._firebaseRemoteConfig
  }

  fun initialize() {
    StartAppHelper.logMessageByTimestampIfNeeded("FirebaseConfigRepository init")
    val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    // 3600 seconds: a fetch within an hour of the last one is served from cache.
    val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build()
    firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
    firebaseRemoteConfig
        .setDefaultsAsync(R.xml.remote_config_defaults).addOnCompleteListener {
          synchronized(this) {
            MyApplication.instance._firebaseRemoteConfig = firebaseRemoteConfig
          }
          StartAppHelper.logMessageByTimestampIfNeeded("FirebaseConfigRepository setDefaultsAsync completed")
        }

    StartAppHelper.logMessageByTimestampIfNeeded("FirebaseConfigRepository init completed")
  }

  fun fetchIfNeeded() {
    StartAppHelper.logMessageByTimestampIfNeeded("fetchAndActivate started")

    MyApplication.instance._firebaseRemoteConfig?.fetchAndActivate()

    // The fetch is asynchronous, so this is logged once the fetch is started, not when it
    // finishes.
    StartAppHelper.logMessageByTimestampIfNeeded("fetchAndActivate completed")
  }
}
