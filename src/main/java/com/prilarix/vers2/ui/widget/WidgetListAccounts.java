/*
 * Runs the home-screen account list widget. For each widget id, onUpdate builds the layout, binds
 * its list to StackWidgetService, whose factory supplies the rows, and sets one broadcast template
 * so a tap on any row comes back to this provider as CLICK_ACTION. onReceive answers that action
 * by opening the app's launch activity, then passes every intent to the base class, which routes
 * the standard widget broadcasts to onUpdate.
 */
package com.prilarix.vers2.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.prilarix.R;
import com.prilarix.vers2.utils.PendingIntentHelper;

public class WidgetListAccounts extends AppWidgetProvider {

	public static final String CLICK_ACTION = "com.example.android.stackwidget.TOAST_ACTION";
	public static final String START_FROM_WIDGET = "StartFromWidget";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(CLICK_ACTION))
		{
			Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent2);
		}

		// Runs for every action, so the usual widget broadcasts still reach onUpdate.
		super.onReceive(context, intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Log.d("Wi......", "onUpdate");

		for (int i = 0; i < appWidgetIds.length; i++) {
			Intent intent = new Intent(context, StackWidgetService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetIds[i]);
			// Intent equality ignores extras, so a new data value on each call keeps the host from
			// treating this intent as one it already bound and reusing that factory.
			intent.setData(Uri.parse(String.valueOf(System.currentTimeMillis())));
			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_list_accounts);

			rv.setRemoteAdapter(R.id.list, intent);
			rv.setEmptyView(R.id.list, R.id.empty_view);


			Intent toastIntent = new Intent(context, WidgetListAccounts.class);
			toastIntent.setAction(WidgetListAccounts.CLICK_ACTION);
			toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetIds[i]);
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			// Request code 0 and the same action make all widgets share one PendingIntent;
			// FLAG_UPDATE_CURRENT replaces its extras, so the id of the last widget in the loop
			// wins.
			PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0,
					toastIntent, PendingIntentHelper.getModifiedFlags(PendingIntent.FLAG_UPDATE_CURRENT));
			rv.setPendingIntentTemplate(R.id.list, toastPendingIntent);


			appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds,
					R.id.list);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

}
