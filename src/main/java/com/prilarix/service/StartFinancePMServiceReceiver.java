/*
 * Turns widget broadcasts into launches of this package's launcher activity. onReceive compares
 * the intent action with the four action constants. On a match it takes the launch intent from the
 * PackageManager, adds FLAG_ACTIVITY_CLEAR_TOP and starts it. For the expense, income and transfer
 * actions it also puts a "startType" string extra that the launched activity can read. Unmatched
 * actions do nothing.
 */
package com.prilarix.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartFinancePMServiceReceiver extends BroadcastReceiver {

	/**
	 * Compared by exact string equality with the incoming action, so senders must use these same
	 * values.
	 */
	public static final String ACTION_START_APP_FROM_WIDGET = "ActionStartAppFromWidget";
	public static final String ACTION_START_EXPENSE_FROM_WIDGET = "ActionStartExpenseFromWidget";
	public static final String ACTION_START_INCOME_FROM_WIDGET = "ActionStartIncomeFromWidget";
	public static final String ACTION_START_TRANSFER_FROM_WIDGET = "ActionStartTransferFromWidget";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the constant means an intent with a null action matches no branch
		// instead of throwing.
		if(ACTION_START_APP_FROM_WIDGET.equals(intent.getAction())){
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing instance of the
			// launcher activity in the task before the launch is delivered.
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(launchIntent);
		} else if(ACTION_START_EXPENSE_FROM_WIDGET.equals(intent.getAction())){
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The startType value is all that tells the expense, income and transfer launches
			// apart; the plain app launch sends no extra.
			launchIntent.putExtra("startType", "startFromWidgetExpense" );
			context.startActivity(launchIntent);
		}else if(ACTION_START_INCOME_FROM_WIDGET.equals(intent.getAction())) {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent.putExtra("startType", "startFromWidgetIncome");
			context.startActivity(launchIntent);
		} else if(ACTION_START_TRANSFER_FROM_WIDGET.equals(intent.getAction())) {
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent.putExtra("startType", "startFromWidgetTransfer");
			context.startActivity(launchIntent);
		}
	}
}
