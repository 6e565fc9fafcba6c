/*
 * Requests Android runtime permissions for a FragmentActivity, in practice only the notification
 * permission on API 33 and up. The constructor registers one result launcher. Each request checks
 * the grant, records the permission name in a semicolon-joined preference, then shows the system
 * dialog or, after repeated requests, opens the app's settings page. A denial clears the saved
 * reminder time. The helper must be created before the activity reaches STARTED, because AndroidX
 * rejects later registration.
 */
package com.prilarix.vers2.ui

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.prilarix.vers2.utils.Prefs
import com.obvovan.StartAppHelper

class PermissionHelper(private val activity: FragmentActivity) {
    private var requestPermissionLauncher: ActivityResultLauncher<String>

    init {
        // On denial the grant is checked again before the reminder is cleared. The check always
        // uses POST_NOTIFICATIONS, whichever permission was launched.
        requestPermissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted ->
            if (!isGranted && !hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                Prefs.saveReminderTime(null)
            }
        }
    }

    private fun requestPermissionIfNeeded(permission: String, openSettings: Boolean) {
        if (!hasPermission(permission)) {
            StartAppHelper.logMessageByTimestampIfNeeded("PermissionHelper, requestPermissionIfNeeded $permission")
            val requestedPermissionsStr = Prefs.getPreference(REQUESTED_PERMISSIONS) ?: ""
            // Counts earlier recordings of this permission. An empty preference splits into one
            // empty item, so the first call counts 0, the second 1 and the third 2.
            var requestedPermissionsCount = requestedPermissionsStr.split(";").count { it == permission }

            //show rationale dle requested a maly pocet no +
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                saveRequestedPermissions(permission)
                requestPermissionLauncher.launch(permission)
            } else if (requestedPermissionsCount < 2 || !openSettings) { //simple request dialog
                saveRequestedPermissions(permission)
                requestPermissionLauncher.launch(permission)
            } else { //redirect to settings
                openAppPermissionsSettings()
            }
        }
    }

    private fun saveRequestedPermissions(permission: String) {
        val requestedPermissionsStr = Prefs.getPreference(REQUESTED_PERMISSIONS) ?: ""
        // Appends rather than replaces, so repeated names build the count read before each
        // request. The leading empty item makes the stored string start with a separator.
        Prefs.savePreference(REQUESTED_PERMISSIONS, (requestedPermissionsStr.split(";") + permission).joinToString(";"), activity)
        Prefs.saveLastShownRequestDialogTime()
    }

    private fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            activity.baseContext,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun hasNotificationsPermission(): Boolean {
        // Below API 33 there is no runtime notification grant, so this reports true.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || hasPermission(Manifest.permission.POST_NOTIFICATIONS)
    }

    fun requestNotificationsPermissionIfNeeded(openSettings: Boolean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionIfNeeded(Manifest.permission.POST_NOTIFICATIONS, openSettings)
        }
    }

    private fun openAppPermissionsSettings() {
        // Opens the system details page for this app's package, where the permission can be
        // granted by hand.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivity(intent)
    }

    companion object {
        private const val REQUESTED_PERMISSIONS = "REQUESTED_PERMISSIONS"
    }
}
