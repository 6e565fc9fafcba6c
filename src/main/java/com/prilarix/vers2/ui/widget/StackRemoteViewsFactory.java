package com.prilarix.vers2.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.prilarix.R;
import com.prilarix.vers2.sqlite.DataSource;
import com.prilarix.vers2.sqlite.DataSourceAccountsCover;
import com.prilarix.vers2.sqlite.objects.Account;
import com.prilarix.vers2.sqlite.objects.SQLiteObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the accounts widget: one row per active, not deactivated account, in the user's saved
 * order, each filled by WidgetUtils. A tap on a row fills the list's CLICK_ACTION template set by
 * WidgetListAccounts, which opens the app.
 */
public class StackRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final Context mContext;
    private final WidgetUtils mWidgetUtils;
    private List<SQLiteObject> mAccounts = new ArrayList<>();

    public StackRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        mWidgetUtils = new WidgetUtils(context);
    }

    @Override
    public void onCreate() {
    }

    /**
     * Called by the host on the first binding and after notifyAppWidgetViewDataChanged; the
     * accounts and their balances are read again each time.
     */
    @Override
    public void onDataSetChanged() {
        mAccounts = new DataSourceAccountsCover(DataSource.getInstance(mContext)).getAllAccounts("active = 1", false);
    }

    @Override
    public void onDestroy() {
        mAccounts.clear();
    }

    @Override
    public int getCount() {
        return mAccounts.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.widget_item_purse);
        mWidgetUtils.fillRemoteView(remoteViews, (Account) mAccounts.get(position), position);
        remoteViews.setOnClickFillInIntent(R.id.click_layout, new Intent());
        return remoteViews;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return mAccounts.get(position).getObjectId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
