/*
 * Asks every placed accounts-list widget to refresh. It sends a widget-update broadcast carrying
 * their ids from an IO coroutine, and the call returns before the broadcast is sent.
 */
package com.prilarix.vers2.utils

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.prilarix.vers2.ui.MyApplication
import com.prilarix.vers2.ui.widget.WidgetListAccounts
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun updateWidget() {
    GlobalScope.launch(Dispatchers.IO) {
        val context: Context = MyApplication.getInstance()
        val intent = Intent(context, WidgetListAccounts::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        // Holds the ids of every WidgetListAccounts instance on the home screen. With none placed,
        // the broadcast carries an empty array.
        val ids = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(
                ComponentName(
                    context,
                    WidgetListAccounts::class.java
                )
            )
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)
    }
}
