/*
 * Writes each given string at debug level, and each throwable at error level under its message, or
 * its class's simple name when the message is null.
 */
package com.prilarix.vers2.utils;

import android.util.Log;

public class LogUtils {

	public static void logD(String... strings)
	{
		for(String s : strings)
		{
				Log.d("LogUtils Debug", s);
		}
	}
	
	public static void logE(Throwable... throwables)
	{
		for(Throwable t : throwables)
		{	
				Log.e("LogUtils Error", t.getMessage()!=null?t.getMessage():t.getClass().getSimpleName());
		}
	}
}
