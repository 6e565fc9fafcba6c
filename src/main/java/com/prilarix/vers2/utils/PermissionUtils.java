/*
 * Checks a runtime permission against the given activity, or against the application when it is
 * null, and can ask for it. checkPermission returns true only if the permission is already
 * granted. After a request it returns false at once, and the answer comes to the activity under
 * MY_PERMISSIONS_REQUEST.
 */
package com.prilarix.vers2.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.prilarix.vers2.ui.MyApplication;

public class PermissionUtils {
	public final static int MY_PERMISSIONS_REQUEST = 1211;



	public static boolean checkPermission(Activity context,String permission, boolean requestPermissionIfNotGranted)
	{

		if(isGranted(permission, context))
			return true;

		// With no activity nothing can be requested, so the result is just false.
		if(requestPermissionIfNotGranted && context != null)
		{
			ActivityCompat.requestPermissions(context,
					new String[]{permission},
					MY_PERMISSIONS_REQUEST);
		}

		return false;
	}

	private static boolean isGranted(String permission, Activity context)
	{
		return (PermissionChecker.checkSelfPermission(context == null ? MyApplication.getInstance() : context, permission) == PackageManager.PERMISSION_GRANTED);
	}

}
